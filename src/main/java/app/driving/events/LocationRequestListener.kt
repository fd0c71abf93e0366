/*
 * Writes the tracker's tag, as AppHelpers.tagOf gives it, followed by the exception's text to the
 * debug log.
 */
package app.driving.events

import app.DefaultLogger as DebugLog
import com.google.android.gms.tasks.OnFailureListener
import core.ext.AppHelpers

/** Logs a location-updates request that failed. */
class LocationRequestListener(private val tracker: LocationTracker) : OnFailureListener {
    override fun onFailure(e: Exception) {
        DebugLog.log("${AppHelpers.tagOf(tracker)} location updates request failed: $e")
    }
}
