package app.driving.events

import android.content.Context
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.talnotix.App
import com.talnotix.screens.trip.RoadAlertData

class SensorTracker(context: Context, private val callback: SensorCallback) {
    private var registered = false

    /**
     * Throws ClassCastException if the application object is not App.
     */
    private val tripRecorder = (context.applicationContext as App).constantsManager
    /**
     * Service and listener are created only on first access.
     */
    val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val listener: SensorEventListener by lazy { SensorListener(this) }
    val roadAlertData by lazy { RoadAlertData(tripRecorder) }
}
