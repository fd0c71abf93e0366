/*
 * Parses each collected JSON record for its "type" and writes the total and per-type counts into
 * the summary.
 */
package app.ui

import androidx.preference.Preference
import app.sensor.data.sink.SensorDataSink
import com.google.gson.JsonParser

/** Shows how many records of each kind SensorDataSink collected during the last trip. */
class AnalyzeLogsListener(private val preference: Preference) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        // A synchronized list must be locked by hand while iterated, or a concurrent record()
        // could break the map.
        val types = synchronized(SensorDataSink.records) {
            SensorDataSink.records.map { JsonParser.parseString(it).asJsonObject.get("type").asString }
        }
        // Types a, b, a give "3 records, a: 2, b: 1".
        this.preference.summary = "${types.size} records" +
            types.groupingBy { it }.eachCount().entries.joinToString("") { ", ${it.key}: ${it.value}" }
        return true
    }
}
