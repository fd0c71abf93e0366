package app.driving.events

/**
 * Holds the trip state: "a" no trip yet, "b" in a trip, "c" trip paused, "d" trip ended. A desired
 * state is taken when the current one allows it (a trip starts from "a", "c" or "d", pauses and
 * ends from "b", resumes or ends from "c"); the callback then hears of the change.
 */
class TripStateHandler(private val callback: TripStateCallback) {
    @JvmField
    @Volatile
    var state: String = "a"

    fun setDesiredState(desiredState: String) {
        val previousState: String
        synchronized(this) {
            previousState = state
            val allowed = when (desiredState) {
                "b" -> previousState != "b"
                "c" -> previousState == "b"
                "d" -> previousState == "b" || previousState == "c"
                else -> false
            }
            if (!allowed) return
            state = desiredState
        }
        callback.onStateChanged(desiredState, previousState)
    }
}
