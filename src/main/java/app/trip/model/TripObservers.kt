package app.trip.model

import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.DefaultLogger
import com.app.devsettings.Resource
import com.talnotix.OverlayView
import com.talnotix.R
import kotlin.math.roundToInt

// The observers TripFragment registers on TripViewModel's live data; each updates the fragment's views.

/** GPS off or the speed limit exceeded: a toast. */
class AlertsObserver(private val fragment: TripFragment) : Observer<Resource<TripPresentBase>> {
    override fun onChanged(alert: Resource<TripPresentBase>?) {
        val message = when (alert?.data) {
            GpsDisabledState -> R.string.trip_screen_gps_disabled
            SpeedLimitExceededState -> R.string.trip_screen_speed_limit_exceeded
            else -> return
        }
        TripFragment.showToast(fragment, fragment.getString(message), 0)
    }
}

/** The trip's driving time in milliseconds as (h:)mm:ss. */
class TimerObserver(private val fragment: TripFragment) : Observer<Long> {
    override fun onChanged(millis: Long?) {
        TripFragment.setTimeText(fragment, DateUtils.formatElapsedTime((millis ?: 0L) / 1000))
    }
}

/** The speed in km/h, shown in the chosen unit. */
class SpeedObserver(private val fragment: TripFragment) : Observer<Int> {
    override fun onChanged(speedKmh: Int?) {
        fragment.updateSpeedUnitLabel()
        val speed = (speedKmh ?: 0) * fragment.speedFactor
        TripFragment.getCurrentSpeedView(fragment)?.text = speed.roundToInt().toString()
    }
}

/** The danger sign shows while a dangerous event is in error. */
class DangerousEventsObserver(private val fragment: TripFragment) : Observer<TripEvent> {
    override fun onChanged(event: TripEvent?) {
        TripFragment.getDangerImageView(fragment)?.visibility = if (event is TripEvent.Error) View.VISIBLE else View.GONE
    }
}

/** The speed's colour: red over the limit. */
class SpeedBadgeColorObserver(private val fragment: TripFragment) : Observer<Int> {
    override fun onChanged(color: Int?) {
        if (color != null) TripFragment.getCurrentSpeedView(fragment)?.setTextColor(color)
    }
}

/** The car-ahead sign and its warning, switched on and off while the warning blinks. */
class CarAheadObserver(private val fragment: TripFragment) : Observer<TripCarAheadPresentModel> {
    override fun onChanged(model: TripCarAheadPresentModel?) {
        TripFragment.getCarBehindView(fragment)?.visibility = if (model?.isCarAheadVisible == true) View.VISIBLE else View.GONE
        TripFragment.getDangerImageView(fragment)?.visibility = if (model?.isCarAheadWarningVisible == true) View.VISIBLE else View.GONE
    }
}

/** The limit badge, in the chosen unit; hidden while no limit is known. */
class SpeedLimitObserver(private val fragment: TripFragment) : Observer<TripSpeedLimitPresentModel> {
    override fun onChanged(model: TripSpeedLimitPresentModel?) {
        val view = fragment.view ?: return
        val limit = model?.speedLimitKmh
        val visible = model?.isSpeedLimitVisible == true && limit != null
        view.findViewById<View>(R.id.speed_limit_layout)?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            val shown = limit!! * fragment.speedFactor
            view.findViewById<TextView>(R.id.tvSpeedLimit)?.text = shown.roundToInt().toString()
        }
    }
}

/** "start_blinking" / "stop_blinking" of the car-ahead warning, written to the log line. */
class StatusObserver(private val fragment: TripFragment) : Observer<Resource<String>> {
    override fun onChanged(status: Resource<String>?) {
        status?.data?.let { fragment.logMessage(it) }
    }
}

/** The detector's overlay shows with the trip status. */
class DetectionLayersObserver(private val fragment: TripFragment) : Observer<Boolean> {
    override fun onChanged(visible: Boolean?) {
        fragment.view?.findViewById<OverlayView>(R.id.tracking_overlay)?.visibility =
            if (visible == true) View.VISIBLE else View.INVISIBLE
    }
}

/** The status came back: logged. */
object SingleEventsObserver : Observer<Resource<Unit>> {
    override fun onChanged(event: Resource<Unit>?) {
        DefaultLogger.log("Trip status shown again")
    }
}

class EndTripLayoutObserver(private val fragment: TripFragment) : Observer<Boolean> {
    override fun onChanged(visible: Boolean?) {
        TripFragment.setEndTripVisible(fragment, visible == true)
    }
}

class StatusTextObserver(private val fragment: TripFragment) : Observer<String?> {
    override fun onChanged(text: String?) {
        TripFragment.setStatusText(fragment, text)
    }
}

/** The plain background that covers the camera image after the first minute of a trip. */
class TripStateObserver(private val fragment: TripFragment) : Observer<TripBackgroundPresentModel> {
    override fun onChanged(model: TripBackgroundPresentModel?) {
        TripFragment.getTripBackground(fragment)?.visibility =
            if (model?.isBackgroundVisible == true) View.VISIBLE else View.GONE
    }
}
