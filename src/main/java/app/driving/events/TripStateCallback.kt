package app.driving.events

/**
 * Hears each trip state change: the trip tracker and the state machine act on it, then the
 * main-thread subscribers hear of it; while in a trip they get its driving time every second.
 */
class TripStateCallback(private val binder: TripServiceBinder) : Runnable {

    fun onStateChanged(newState: String, previousState: String) {
        TripServiceBinder.tripInfoOf(binder).onStateChanged(newState, previousState)
        binder.stateMachine.onStateChanged(newState, previousState)
        val subscribers = binder.mainThreadCallbacks
        val handler = MainThread.handler.get()
        handler.removeCallbacks(this)
        handler.post {
            for (i in 0 until subscribers.size) {
                subscribers[i].onStateChanged(newState, previousState)
            }
        }
        if (newState == "b") {
            handler.postDelayed(this, 1000L)
        }
    }

    override fun run() {
        val time = TripServiceBinder.tripInfoOf(binder).tripState.drivingMillis()
        NotifyLongTask(binder.mainThreadCallbacks, time).run()
        MainThread.handler.get().postDelayed(this, 1000L)
    }
}
