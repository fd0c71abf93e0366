package app.ui

import androidx.preference.Preference
import java.io.IOException

/** Reads the app's log (tag "Talnotix", see DefaultLogger) and shows how many lines it holds. */
class AnalyzeLogsListener(private val preference: Preference) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference?): Boolean {
        this.preference.summary = try {
            val lines = Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-s", "Talnotix"))
                .inputStream.bufferedReader().readLines()
            "${lines.count { it.contains("Talnotix") }} log lines"
        } catch (e: IOException) {
            e.message
        }
        return true
    }
}
