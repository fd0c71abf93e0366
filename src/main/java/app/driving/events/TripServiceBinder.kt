/*
 * Adapts the trip-detection service to its callers: it extends SensorController and implements
 * SensorTarget, exposing a trip snapshot, the trip state string and tracking controls. Most
 * handlers are created lazily on first access, but building stateMachine during construction
 * forces tripStateHandler into existence at that point. Calls that read or change the trip throw
 * IllegalStateException until initialized is set true, so setup must flip that flag before the
 * binder is used.
 */
package app.driving.events

import android.content.Context
import android.location.Location
import app.driving.trip.DrivingTracker
import app.driving.trip.TripSnapshot
import app.driving.trip.TripState
import app.trip.detection.sensors.SensorController
import com.talnotix.App
import java.util.ArrayList
import java.util.Collections
import kotlin.math.max

/**
 * Binder exposing the trip status and the tracking controls.
 */
class TripServiceBinder(@JvmField val needStartTrackingCallback: () -> Unit,
                        private val context: Context,
                        saver: TripStateMachine.Saver): SensorController(), SensorTarget {
    /**
     * Stored in the superclass flag; the isInitialized override below reads back through this
     * property, so both always agree.
     */
    var initialized: Boolean
        get() = super.isInitialized
        set(value) { super.isInitialized = value }
    override val isInitialized: Boolean get() = initialized
    override val currentTrip: TripSnapshot get() = getTripStatus()

    /** The last fix, set by ProxyCallback; NotifyLocationTask reads it. */
    @JvmField
    @Volatile
    var lastLocation: Location? = null

    /**
     * Throws if not initialized. Reads tripState once and combines its durations with the counters
     * held by the DrivingTracker; the location list is copied into a new ArrayList so the snapshot
     * does not change as the tracker keeps recording.
     */
    fun getTripStatus(): TripSnapshot {
        if(!initialized) {
            throw IllegalStateException("${TripServiceBinder::class.java.name} must be initialized before use!")
        }
        val state = tripInfoHandler.tripState

        return TripSnapshot(
                state.startTimeMillis,
                state.stopTimeMillis,
                state.safeDrivingMillis,
                state.distractionMillis,
                state.overspeedMillis,
                state.overlapMillis,
                tripInfoHandler.brakingCount,
                state.brakingMillis,
                tripInfoHandler.corneringCount,
                state.corneringMillis,
                tripInfoHandler.accelerationsCount,
                state.accelerationMillis,
                state.drivingMillis(),
                0,
                ArrayList(tripInfoHandler.tripLocations),
                calculateScoreOutOf100(state)
        )
    }

    /**
     * Sums five parts, each capped at 20 and floored at 0, giving 0 to 100. Example:
     * accelerationScore 5 of 100 samples gives 20*(1-0.5)=10, corneringScore 10 of 100 gives
     * 20*(1-0.5)=10, two brakes give 10, no overspeed gives 20, five cornerings give 0, for a
     * total of 50.
     */
    private fun calculateScoreOutOf100(state: TripState): Int {
        var score = 0
        // With zero totalSamples the float division yields NaN or infinity; NaN.toInt() is 0 and
        // negative infinity becomes Int.MIN_VALUE, so max(0, ...) leaves this part at 0.
        score += max(0, (20f * (1 - (state.accelerationScore().toFloat()/state.totalSamples().toFloat()) * 10)).toInt())
        score += max(0, (20f * (1 - (state.corneringScore().toFloat()/state.totalSamples().toFloat()) * 5)).toInt())
        score += max(0, 20 - (tripInfoHandler.brakingCount * 5))
        score += max(0, 20 - (tripInfoHandler.overspeedCount * 5))
        score += max(0, 20 - (tripInfoHandler.corneringCount * 5))
        return score
    }

    override val state: String
        get() = tripStateHandler.state

    override fun setDesiredState(desiredState: String) {
        if(!initialized) {
            throw IllegalStateException("${TripServiceBinder::class.java.name} must be initialized before use!")
        }
        tripStateHandler.setDesiredState(desiredState)
    }

    /**
     * Wrapped by Collections.synchronizedList, so single add and remove calls are synchronized,
     * but any iteration must lock the list itself.
     */
    @JvmField
    val mainThreadCallbacks = Collections.synchronizedList(ArrayList<MainThreadCallback>(3))

    fun addMainThreadCallback(callback: MainThreadCallback) {
        if(!initialized) {
            throw IllegalStateException("${TripServiceBinder::class.java.name} must be initialized before use!")
        }
        mainThreadCallbacks.add(callback)
    }

    /**
     * Unlike adding, removal does not check initialized.
     */
    override fun removeMainCallback(callback: MainThreadCallback) {
        mainThreadCallbacks.remove(callback)
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        if(!initialized) {
            throw IllegalStateException("${TripServiceBinder::class.java.name} must be initialized before use!")
        }
        // Bit 0x02 is updated on every call, even when the lock below stops the enable from
        // reaching tripState.
        tripInfoHandler.stateFlags = if(enabled) tripInfoHandler.stateFlags or 0x02 else tripInfoHandler.stateFlags and 0x02.inv()
        if (enabled) {
            // A locked trip refuses enabling only; disabling always goes through.
            if (tripInfoHandler.tripState.isTrackingLocked) {
                return
            }
        }
        tripInfoHandler.tripState.trackingEnabled = enabled
    }

    override val tripLocationHandler: LocationTracker by lazy { LocationTracker(context, ProxyCallback(LocationHolder(this))) }
    private val tripStateHandler: TripStateHandler by lazy { TripStateHandler(TripStateCallback(this)) }
    /**
     * Built eagerly during construction, which evaluates the lazy tripStateHandler at that moment;
     * it must stay declared after that property, since property delegates are set up in
     * declaration order.
     */
    val stateMachine: TripStateMachine = TripStateMachine(saver, this, tripStateHandler)
    /**
     * Created on first use; casts the application context to App for its constants manager and
     * pulls in tripLocationHandler, which is created then if it does not exist yet.
     */
    private val tripInfoHandler: DrivingTracker by lazy {
        DrivingTracker(
                StatusListener(TripManagerFactory(this)),
                tripStateHandler,
                (context.applicationContext as App).constantsManager,
                tripLocationHandler
        )
    }
    var trackingStateCode: Int = 0


    override val tripTracker: OverlayState by lazy { OverlayState(context, OverlayCallback(this), OverlayDismissCallback(this)) }
    val tripGSensorHandler: SensorTracker by lazy { SensorTracker(context, SubscriberNotifier(TripServiceHolder(this))) }

    override fun getLinearAccelerationSensor(): SensorTracker = tripGSensorHandler

    companion object {
        /**
         * Gives outside code access to the private DrivingTracker.
         */
        @JvmStatic
        fun tripInfoOf(binder: TripServiceBinder): DrivingTracker = binder.tripInfoHandler
    }

}
