package app.sensor.data.sink

import app.sensor.data.SensorData
import com.google.gson.Gson
import java.util.Collections

/**
 * Collects the sensor and location records of the current trip as JSON lines while enabled (from
 * the start to the end of a trip); enabling starts a new collection.
 */
object SensorDataSink {
    private val gson = Gson()

    @JvmStatic
    val records: MutableList<String> = Collections.synchronizedList(ArrayList())

    @Volatile
    private var enabled = false

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        if (enabled && !this.enabled) {
            records.clear()
        }
        this.enabled = enabled
    }

    @JvmStatic
    fun record(data: SensorData) {
        if (enabled) {
            records.add(gson.toJson(data))
        }
    }
}
