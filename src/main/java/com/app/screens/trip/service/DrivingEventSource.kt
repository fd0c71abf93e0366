/*
 * Turns a finished trip's snapshot into a MyTripData record and adds it under the signed-in user's
 * id. The location list is first copied into TripPoint values, then the snapshot's totals, counts
 * and durations are copied field by field.
 */
package com.app.screens.trip.service

import app.driving.events.TripStateMachine
import app.driving.trip.TripSnapshot
import app.settings.mapping.MyTripData
import app.settings.mapping.TripPoint
import app.settings.mapping.TripRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint

/**
 * Saves each finished trip for the signed-in user, where TripRepository reads the trips.
 */
class DrivingEventSource(private val auth: FirebaseAuth, private val firestore: FirebaseFirestore) :
    TripStateMachine.Saver {

    override fun saveTrip(snapshot: TripSnapshot) {
        // With no signed-in user the trip is dropped without being saved.
        val user = auth.currentUser ?: return
        // Copying while holding the list's own lock keeps any code that locks the same list from
        // changing it mid-copy.
        val points = synchronized(snapshot.tripLocationsList) {
            snapshot.tripLocationsList.map {
                // Each point keeps its latitude, longitude, speed and flags; the time is stored as
                // its decimal text.
                TripPoint(GeoPoint(it.location.latitude, it.location.longitude), it.location.speed,
                    it.location.time.toString(), it.flags)
            }
        }
        val trip = MyTripData(
            score = snapshot.tripScore,
            tripData = points,
            tripInMillis = snapshot.tripTotalTimeMillis,
            startMillis = snapshot.startDrivingTimeMillis,
            distractionsMillis = snapshot.distractionsTimeMillis,
            speedingMillis = snapshot.overspeedTimeMillis,
            safeMillis = snapshot.safeDrivingTimeMillis,
            brakingsCount = snapshot.brakingsCount,
            brakingMillis = snapshot.brakingTimeMillis,
            corneringsCount = snapshot.corneringsCount,
            corneringMillis = snapshot.corneringTimeMillis,
            accelerationsCount = snapshot.accelerationsCount,
            accelerationMillis = snapshot.accelerationTimeMillis,
            fcwCount = snapshot.fcwCount,
            speedPlusDistr = snapshot.overspeedAndDistractionsOverlapTimeMillis
        )
        // Whether the add succeeds is not observed here.
        TripRepository.userTrips(firestore, user.uid).add(trip)
    }
}
