package app.trip.model

import app.devsettings.AlarmSoundPlayer
import app.driving.events.MainThreadCallback
import app.driving.events.SensorTarget

/** Base of the alerts the drive screen shows once (TripViewModel.getAlerts). */
abstract class TripPresentBase(@Suppress("UNUSED_PARAMETER") marker: Any?)

object GpsDisabledState : TripPresentBase(null)

object SpeedLimitExceededState : TripPresentBase(null)

/** The drive screen shown (true) or left (false): car detection on or off. */
class ModeChangeAction(private val viewModel: TripViewModel, private val enabled: Boolean) : (SensorTarget) -> Unit {
    override fun invoke(target: SensorTarget) {
        viewModel.setTrackingEnabled(enabled)
    }
}

/** The drive screen started (true) or stopped (false): the linear-acceleration listener on or off. */
class SpeedWarningAction(private val executeWarning: Boolean) : (SensorTarget) -> Unit {
    override fun invoke(target: SensorTarget) {
        SensorToggleFunction(executeWarning).invoke(target)
    }
}

class CarAheadTimeoutRunnable(private val viewModel: TripViewModel) : Runnable {
    override fun run() {
        viewModel.checkCarAheadTimeout()
    }
}

/**
 * The view model's subscriber on the trip service: speed, limit, status, driving time and trip state go into its
 * live data; a car too close ahead starts the blinking warning and its alarm.
 */
class TripServiceCallback(private val viewModel: TripViewModel) : MainThreadCallback {
    override fun onCount(count: Int) {
        viewModel.lastUpdateTime = System.currentTimeMillis()
        viewModel._speedKmhLiveData.value = count
    }

    override fun onValue(value: Int?) {
        viewModel._speedLimitLiveData.value = TripSpeedLimitPresentModel(value != null && value > 0, value)
    }

    override fun onStatus(status: String) {
        when (status) {
            "c" -> viewModel.onSpeedLimitExceeded()
            "a", "b" -> viewModel.resetSpeedBadgeColor()
        }
    }

    override fun onTime(time: Long) {
        viewModel._timerLiveData.value = time
    }

    override fun onStateChanged(newState: String, previousState: String) {
        when (newState) {
            "b" -> {
                viewModel._statusTextLiveData.value = null
                viewModel.setStatusVisible(true)
                viewModel.setTrackingEnabled(true)
            }
            "c" -> {
                viewModel.onPassengerModeEnabled()
                viewModel.setTrackingEnabled(false)
            }
            "d" -> viewModel.onTripPaused()
        }
        viewModel.tripListener?.onMessage(newState)
    }

    /** A car too close ahead. */
    override fun onStart() {
        viewModel.lastDetectionTime = System.currentTimeMillis()
        if (!viewModel.isWarningShown) {
            viewModel.isWarningShown = true
            viewModel.blinkCount = 0
            viewModel.startBlinking()
            AlarmSoundPlayer.instance.setAlarmPlaying(true)
        }
    }

    /** No car too close any more. */
    override fun onCancel() {
        AlarmSoundPlayer.instance.setAlarmPlaying(false)
    }
}
