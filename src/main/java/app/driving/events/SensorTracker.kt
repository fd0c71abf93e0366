/*
 * Gives the LinearAccelerationSensor base the system SensorManager and a SensorListener built
 * around this tracker. Both are created lazily on first access. Road alert data comes from the
 * application's constantsManager. Handler, thread and `initialized` are public so the owner can
 * set them.
 */
package app.driving.events

import android.content.Context
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.HandlerThread
import app.trip.detection.sensors.LinearAccelerationSensor
import com.talnotix.App
import com.talnotix.screens.trip.RoadAlertData

class SensorTracker(context: Context, val callback: SensorCallback) : LinearAccelerationSensor() {
    private var registered = false

    // The tracker thread the service sets up for the trip's motion work.
    var initialized = false
    var handler: Handler? = null
    var thread: HandlerThread? = null

    private val tripRecorder = (context.applicationContext as App).constantsManager
    override val sensorManager by lazy { context.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val listener: SensorEventListener by lazy { SensorListener(this) }
    /**
     * The getter returns the same lazily created listener each time, so registration and
     * unregistration see one instance.
     */
    override val sensorListener: SensorEventListener get() = listener
    val roadAlertData by lazy { RoadAlertData(tripRecorder) }
}
