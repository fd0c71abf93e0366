package com.talnotix.screens.trip.receiver.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationResult
import com.talnotix.screens.trip.service.TripService

/**
 * Gets the background location fixes (BackgroundLocationManager) and starts the trip service, which
 * tracks from there and stops itself when no trip begins.
 */
class BackgroundLocationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION && LocationResult.hasResult(intent)) {
            ContextCompat.startForegroundService(context, TripService.newIntent(context))
        }
    }

    companion object {
        const val ACTION = "com.talnotix.screens.trip.receiver.LOCATION_ACTION"
    }
}
