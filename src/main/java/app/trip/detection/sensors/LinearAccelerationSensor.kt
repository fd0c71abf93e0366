package app.trip.detection.sensors

import android.hardware.SensorEventListener
import android.hardware.SensorManager

/** The linear-acceleration sensor's manager and listener, and whether the listener is registered. */
abstract class LinearAccelerationSensor {
    @JvmField
    var isRegistered: Boolean = false

    abstract val sensorManager: SensorManager
    abstract val sensorListener: SensorEventListener
}
