package app.camera.tracking

import app.driving.events.SensorTarget

/** Marks the trip while the driver handles the phone at speed (the binder's tracking flag). */
class OverlayTracker(private val target: SensorTarget) {
    fun setEnabled(enabled: Boolean) {
        target.setTrackingEnabled(enabled)
    }
}
