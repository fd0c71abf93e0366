package app.driving.events

import app.driving.trip.TripSnapshot

/** Saves the trip's snapshot through the saver when the trip ends. */
class TripStateMachine(private val saver: Saver,
                       private val binder: TripServiceBinder,
                       stateHandler: TripStateHandler) {

    /** Keeps a finished trip. */
    interface Saver {
        fun saveTrip(snapshot: TripSnapshot)
    }

    fun onStateChanged(newState: String, previousState: String) {
        if (newState == "d") {
            saver.saveTrip(binder.getTripStatus())
        }
    }
}
