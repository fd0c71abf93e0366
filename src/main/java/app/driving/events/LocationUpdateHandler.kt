package app.driving.events

import com.google.android.gms.location.LocationResult

/**
 * Receives the fused location fixes: the newest becomes the tracker's last location and goes on to
 * the tracker's callback.
 */
class LocationUpdateHandler(private val tracker: LocationTracker) : com.google.android.gms.location.LocationCallback() {
    override fun onLocationResult(result: LocationResult) {
        val location = result.lastLocation ?: return
        tracker.lastLocation = location
        (tracker.callback as LocationCallback).onLocation(location)
    }
}
