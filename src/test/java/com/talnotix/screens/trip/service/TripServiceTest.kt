package com.talnotix.screens.trip.service

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.devsettings.AlarmSoundPlayer
import app.driving.events.TripServiceBinder
import app.overpass.SpeedLimitRepository
import app.prefs.AppPrefs
import app.settings.mapping.MyTripData
import app.settings.mapping.TripRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talnotix.App
import com.talnotix.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The trip service as the drive tab uses it: created and bound, fed location fixes through the location manager, it
 * starts a trip after sustained speed, reads the speed limit from a local Overpass server, warns of overspeed,
 * counts acceleration and braking, and saves the trip when it ends.
 */
@RunWith(RobolectricTestRunner::class)
class TripServiceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: TripServiceBinder

    /** Binds a new trip service as the drive tab does, with the local Overpass server giving a 50 km/h way. */
    private fun bindService(): org.robolectric.android.controller.ServiceController<TripService> {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppPrefs.instance.showOverspeedNotification = true
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver${System.nanoTime()}@example.com", "secret1")
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(
            """{"version":0.6,"elements":[{"type":"way","id":7,"nodes":[1,2],"tags":{"highway":"primary","maxspeed":"50"},
               "geometry":[{"lat":52.0,"lon":13.0},{"lat":52.01,"lon":13.0}]}]}"""))
        SpeedLimitRepository.instance.setElements(emptyList())
        SpeedLimitRepository.mirrorUrls.clear()
        SpeedLimitRepository.mirrorUrls.add(server.url("/").toString())
        val controller = Robolectric.buildService(TripService::class.java).create()
        binder = controller.get().onBind(TripService.newIntent(app)) as TripServiceBinder
        return controller
    }

    /**
     * A GPS fix at the given speed, i seconds into the drive; one second passes on the main looper. The trip's times
     * are taken from the wall clock, so 50 ms of it pass too.
     */
    private fun fix(i: Int, kmh: Float) {
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 52.0 + i * 0.0002
                longitude = 13.0
                speed = kmh / 3.6f
                accuracy = 5f
                time = 1_700_000_000_000L + i * 1000L
                elapsedRealtimeNanos = i * 1_000_000_000L
            })
        shadowOf(binder.tripLocationHandler.locationThread!!.looper).idle()
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Waits for the speed-limit check's answer from the local server; returns the query it sent. */
    private fun awaitSpeedLimit(): String {
        val query = server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8()
        val until = System.currentTimeMillis() + 10_000
        while (SpeedLimitRepository.instance.elements.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        return query
    }

    private fun savedTrips() =
        TripRepository.userTrips(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance().currentUser.uid)
            .get().result!!.documents.map { it.toObject(MyTripData::class.java)!! }

    @Test
    fun tracksATripFromLocationFixesAndSavesIt() {
        var needStart = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { needStart++ }
        }, IntentFilter("com.talnotix.NEED_START_TRACKING"))

        val controller = bindService()
        val service = controller.get()
        assertNotNull(shadowOf(service).lastForegroundNotification)

        // 72 km/h for more than 5 s starts the trip.
        for (i in 0..5) fix(i, 72f)
        assertEquals("a", binder.state)
        fix(6, 72f)
        assertEquals("b", binder.state)
        assertEquals(1, needStart)

        // The speed-limit check asks the local Overpass server for the ways around the position.
        val query = awaitSpeedLimit()
        assertTrue(query, query.contains("way(around:32000,52.001") && query.contains("[\"maxspeed\"]"))
        val tracker = TripServiceBinder.tripInfoOf(binder)
        assertEquals(50, tracker.speedMonitor.speedLimit)

        // 72 km/h over a 50 limit: the overspeed notification; then a hard acceleration and a hard braking.
        fix(7, 72f)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(12))
        fix(8, 108f)
        fix(9, 54f)
        assertEquals(1, tracker.accelerationsCount)
        assertEquals(1, tracker.brakingCount)

        // Ending the trip saves it for the signed-in user; the unused service stops itself.
        binder.setDesiredState("d")
        shadowOf(Looper.getMainLooper()).idle()
        val saved = savedTrips()
        assertEquals(1, saved.size)
        assertEquals(1, saved[0].accelerationsCount)
        assertEquals(1, saved[0].brakingsCount)
        assertEquals(3, saved[0].tripData!!.size)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    /**
     * Under the limit, over it, and over it while the driver handles the phone: speeding and distraction time each
     * include the overlap, each time the speed goes over counts one overspeed and costs 5 of the score.
     */
    @Test
    fun speedingWhileDistractedCountsInBothTimesAndOverspeedsInTheScore() {
        // Fixes come 50 ms apart here: the developer options' thresholds keep speed changes from counting as events.
        (app as App).constantsManager.devSharedPreferences.edit()
            .putInt("accelerationthresholdkmh", 1000).putInt("brakingthresholdkmh", 1000).commit()
        val controller = bindService()
        for (i in 0..6) fix(i, 45f)
        assertEquals("b", binder.state)
        awaitSpeedLimit()
        for (i in 7..9) fix(i, 45f)
        for (i in 10..12) fix(i, 55f)
        for (i in 13..14) fix(i, 47f)
        binder.setTrackingEnabled(true)
        for (i in 15..17) fix(i, 55f)
        binder.setTrackingEnabled(false)
        fix(18, 47f)
        assertEquals(2, TripServiceBinder.tripInfoOf(binder).overspeedCount)

        binder.setDesiredState("d")
        shadowOf(Looper.getMainLooper()).idle()
        val trip = savedTrips().single()
        // About 150 ms over the limit while distracted and 150 ms over it alone.
        assertTrue(trip.toString(), trip.speedPlusDistr!! >= 150 && trip.distractionsMillis!! >= trip.speedPlusDistr!!)
        assertTrue(trip.toString(), trip.speedingMillis!! >= trip.speedPlusDistr!! + 150)
        assertEquals(90, trip.score)
        controller.destroy()
    }

    @Test
    fun withTheSafeDistanceSoundOffAHardAccelerationPlaysNoAlert() {
        AppPrefs.instance.setSafeDistanceSound(false)
        val controller = bindService()
        for (i in 0..7) fix(i, 72f)
        fix(8, 108f)
        assertEquals(1, TripServiceBinder.tripInfoOf(binder).accelerationsCount)
        assertFalse(shadowOf(AlarmSoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.alert_sound))
        AppPrefs.instance.setSafeDistanceSound(true)
        controller.destroy()
    }

    @Test
    fun anUnusedServiceOffersNotGoingToTripAndStops() {
        val cancelled = Robolectric.buildService(TripService::class.java).create()
        val action = shadowOf(cancelled.get()).lastForegroundNotification!!.actions.single()
        assertEquals(app.getString(R.string.not_going_to_trip), action.title)
        action.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(cancelled.get()).isStoppedBySelf)
        cancelled.destroy()

        // Started without a trip: the check 60 s later stops it.
        val started = Robolectric.buildService(TripService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertFalse(shadowOf(started.get()).isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(started.get()).isStoppedBySelf)
        started.destroy()
    }
}
