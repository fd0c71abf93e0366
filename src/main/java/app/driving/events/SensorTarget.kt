package app.driving.events

import android.os.IBinder
import app.driving.trip.TripSnapshot

/** The trip service's binder as its clients (the drive screen, the sensor toggles) use it. */
interface SensorTarget : IBinder {
    val isInitialized: Boolean
    val state: String
    val currentTrip: TripSnapshot
    val tripTracker: OverlayState
    val tripLocationHandler: LocationTracker

    fun setDesiredState(desiredState: String)

    fun setTrackingEnabled(enabled: Boolean)

    fun removeMainCallback(callback: MainThreadCallback)
}
