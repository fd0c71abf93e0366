/*
 * Reads developer-tunable settings from a private SharedPreferences file, falling back to
 * hardcoded defaults when a key is absent. Every property reads the preferences again on each
 * access, so changed values apply on the next read. The built-in speed table supplies default
 * "minSpeed, multiplier" strings, one stored setting per row. fcwSpeedAndMultipliers parses the
 * nine stored rows back into speed ranges with start and end multipliers.
 */
package app.devsettings

import android.content.Context

// These are developer options.
class FcwSettings(context: Context) {
    object SpeedTable {
        // Speed ranges (km/h) and their multipliers.
        private val speedTable = arrayOf(
            Pair(Pair(Int.MIN_VALUE, 20), 5F to 3.7F),
            Pair(Pair(20, 40),      3.7F to 3F),
            Pair(Pair(40, 50),      3F to 2.5F),
            Pair(Pair(50, 60),      2.5F to 1.8F),
            Pair(Pair(60, 85),      1.8F to 1.2F),
            Pair(Pair(85, 100),     1.2F to 0.8F),
            Pair(Pair(100, 110),    0.8F to 0.4F),
            Pair(Pair(110, 140),    0.4F to 0.1F),
            Pair(Pair(140, Int.MAX_VALUE),    0.1F to 0.1F)
        )

        init {
            // Runs on first use of SpeedTable and throws IllegalStateException unless there are
            // exactly 9 rows, the count that speedTableSize and fcwSpeedAndMultipliers assume.
            check(speedTable.size == 9)
        }

        fun getSpeedTable() = speedTable
    }

    /**
     * Defers getSharedPreferences until the first property read and keeps the captured context for
     * that call.
     */
    private val prefsLazy = lazy {
        context.getSharedPreferences("DeveloperOptionsPrefs", Context.MODE_PRIVATE)
    }

    val devSharedPreferences by prefsLazy

    val defaultCameraHeight = 3.5f

    val detectorMarginalCorrelation: Float get() = devSharedPreferences.getFloat("detectormarginalcorrelation", 0.8f)
    val detectorMaxOverlap: Float get() = devSharedPreferences.getFloat("detectormaxoverlap", 0.2f)
    val detectorMinCorrelation: Float get() = devSharedPreferences.getFloat("detectormincorrelation", 0.3f)
    val detectorObjectMinSize: Float get() = devSharedPreferences.getFloat("detectorobjectminsize", 16.0f)

    val fcwUseNewFormula: Boolean
        get() = devSharedPreferences.getBoolean("fcwusenewformula", false)

    val fcwDetectedObjectMaxScreenPercentage: Float get() = devSharedPreferences.getFloat("fcwdetectedobjectmaxscreenpercentage", 0.8f)

    /**
     * Fixed at 9 to match the table's row count; it is not read from preferences.
     */
    val speedTableSize: Int
        get() = 9

    val safeTimeToCarAheadSeconds get() = devSharedPreferences.getInt("safetimetocaraheadseconds", 2)

    val referenceCarWidth get() = devSharedPreferences.getFloat("referencecarwidth", 1.85f)

    val fcwSensitivityL get() = devSharedPreferences.getFloat("fcwsensitivityl", 0.12f)
    val fcwSensitivityM get() = devSharedPreferences.getFloat("fcwsensitivitym", 0.1f)
    val fcwSensitivityH get() = devSharedPreferences.getFloat("fcwsensitivityh", 0.08f)

    /** Default "minSpeed, multiplier" setting value for the given row; the first row starts at 0. */
    fun getDefaultSpeedAndMultiplier(index: Int): String {
        val row = SpeedTable.getSpeedTable()[index]
        // Example: index 1 gives "20, 3.7" and index 0 gives "0, 5.0", with Int.MIN_VALUE replaced
        // by 0.
        return "${if (index != 0) row.first.first else 0}, ${row.second.first}"
    }

    val fcwSpeedAndMultipliers get() = Array(9) { i ->
        val settingName = "fcwspeedandmultiplier${i + 1}"
        // Each stored value must contain a comma, with an Int before it and a Float after it;
        // otherwise indexing or parsing throws.
        val settingString = devSharedPreferences.getString(settingName, getDefaultSpeedAndMultiplier(i))!!.split(',', limit = 2).map { it.trim() }

        val maxSpeed: String
        val maxSpeedMultiplier: String
        // The last row has no next row, so its upper bound is Int.MAX_VALUE and its end multiplier
        // equals its start multiplier, e.g. "140, 0.1" gives ((140, MAX_VALUE), (0.1, 0.1)).
        if (i == 8) {
            maxSpeed = Int.MAX_VALUE.toString()
            maxSpeedMultiplier = settingString[1]
        } else {
            // Row i takes its upper bound and end multiplier from row i+1's setting, so editing
            // one row also changes the row before it; by default, rows 1 and 2 give ((0, 20),
            // (5.0, 3.7)).
            val maxSpeedSettingName = "fcwspeedandmultiplier${i + 2}"
            val maxSpeedDefault = getDefaultSpeedAndMultiplier(i + 1)
            val maxSpeedSettingString = devSharedPreferences.getString(maxSpeedSettingName, maxSpeedDefault)!!.split(',', limit = 2).map { it.trim() }

            maxSpeed = maxSpeedSettingString[0]
            maxSpeedMultiplier = maxSpeedSettingString[1]
        }

        Pair(Pair(settingString[0].toInt(), maxSpeed.toInt()), Pair(settingString[1].toFloat(), maxSpeedMultiplier.toFloat()))
    }

    val alwaysShowCameraPreview get() = devSharedPreferences.getBoolean("alwaysshowcamerapreview", false)
    val isDetectedObjectBoundingsAndLabelsVisible get() = devSharedPreferences.getBoolean("isdetectedobjectboundingsandlabelsvisible", false)
    val maxLocationAccuracyMeters get() = devSharedPreferences.getFloat("maxlocationaccuracymeters", 40.0f)
    val minSpeedForFcwKmh get() = devSharedPreferences.getInt("minspeedforfcwkmh", 16)
    val minSpeedToStartTrackingKmh get() = devSharedPreferences.getInt("minspeedtostarttrackingkmh", 16)
    val sensorValueForCornering get() = devSharedPreferences.getFloat("sensorvalueforcornering", 10.0f)
}
