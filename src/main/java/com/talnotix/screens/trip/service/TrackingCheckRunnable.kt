/*
 * Runs as the delayed check TripService posts: it logs the trip flag and, when no trip is running,
 * asks the service to stop if unused.
 */
package com.talnotix.screens.trip.service

import app.DefaultLogger as DebugLog
import core.ext.AppHelpers

class TrackingCheckRunnable(private val service: TripService): Runnable {

    override fun run() {
        val sensorService = service
        DebugLog.log("${AppHelpers.tagOf(service)} tripStartedChecking tripStarted=${sensorService.isInTrip}")
        if (!sensorService.isInTrip) {
            sensorService.stopIfUnused()
        }
    }
}
