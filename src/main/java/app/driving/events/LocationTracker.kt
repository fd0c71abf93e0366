/*
 * Requests high-accuracy location updates from the fused provider once fine-location permission is
 * granted, and delivers them on a dedicated handler thread. Updates go to a lazily built
 * LocationUpdateHandler that wraps this tracker, and request failures go to a
 * LocationRequestListener. Without permission, the check is re-posted every ten seconds on
 * `handler`, so that handler must already be assigned. `lastLocation` is a plain field that Java
 * callers can reach directly and that getLastLocation returns.
 */
package app.driving.events

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.ContextCompat
import app.driving.trip.TripCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices

class LocationTracker(val context: Context, val callback: TripCallback) {
    val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    @JvmField var lastLocation: Location? = null
    val locationListener: LocationCallback by lazy { LocationUpdateHandler(this) }
    var locationRequested = false
    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var locationThread: HandlerThread? = null
    var handler: Handler? = null

    fun getLastLocation(): Location? = lastLocation

    fun checkPermissionsAndRequestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The fused client delivers callbacks on this thread's looper, so the listener runs
            // off the main thread.
            val locationThread = HandlerThread("QueltoLocationHandler").apply { start() }
            val looper = locationThread.looper
            val locationRequest = LocationRequest().apply {
                // Both intervals are 1000 ms, so fixes arrive about once per second at most.
                fastestInterval = 1000
                interval = 1000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }
            fusedLocationClient.requestLocationUpdates(locationRequest, locationListener, looper)
                .addOnFailureListener(LocationRequestListener(this))
            // The thread is stored only after the request is made, so the field stays null until
            // permission is granted.
            this.locationThread = locationThread
        } else {
            // Retry once the permission may have been granted
            handler!!.postDelayed(::checkPermissionsAndRequestLocationUpdates, 10_000)
        }
    }
}
