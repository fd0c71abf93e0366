package app.driving.events

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.sensor.data.SensorData
import app.sensor.data.sink.SensorDataSink
import kotlin.math.sqrt

/**
 * Watches the linear acceleration for cornering: a reading at or above the developer option's
 * sensor value counts as a detection; once the counter has seen enough detections in a row the
 * tracker's callback hears "b" (cornering), and "a" again when a reading falls below the value.
 */
class SensorListener(private val tracker: SensorTracker) : SensorEventListener {
    private var cornering = false

    override fun onSensorChanged(event: SensorEvent) {
        val values = event.values
        val magnitude = sqrt(values[0] * values[0] + values[1] * values[1] + values[2] * values[2])
        val counter = tracker.roadAlertData
        if (magnitude >= counter.app.sensorValueForCornering) {
            val alert = counter.shouldAlert()
            SensorDataSink.record(SensorData.LinearAccelerationSensorData(values.copyOf(), counter.eventCount, if (alert) 32 else 0))
            if (alert && !cornering) {
                cornering = true
                tracker.callback.onSensorEvent("b")
            }
        } else if (cornering) {
            cornering = false
            tracker.callback.onSensorEvent("a")
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
