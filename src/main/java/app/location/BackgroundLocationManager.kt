/*
 * Asks the fused location provider for balanced-power updates delivered to a broadcast receiver,
 * only once and only when fine location is granted; the flag below keeps repeat calls from
 * registering again.
 */
package app.location

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.talnotix.screens.trip.receiver.location.BackgroundLocationReceiver

/**
 * Location updates for "run in the background": fixes come by PendingIntent to
 * BackgroundLocationReceiver. BackgroundLocationSwitchListener removes them with an equal
 * PendingIntent (same receiver and action, request code 0).
 */
object BackgroundLocationManager {
    /**
     * Set only after the request is made; while true, startLocationUpdates returns at once.
     */
    var isRequestingUpdates = false

    fun startLocationUpdates(context: Context) {
        if (isRequestingUpdates || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val intent = Intent(context, BackgroundLocationReceiver::class.java).apply { action = BackgroundLocationReceiver.ACTION }
        val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val locationRequest = LocationRequest().apply {
            // Updates are wanted every 120 s but may come as often as every 60 s.
            interval = 120_000
            fastestInterval = 60_000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }
        LocationServices.getFusedLocationProviderClient(context).requestLocationUpdates(locationRequest, pendingIntent)
        isRequestingUpdates = true
    }
}
