/*
 * Builds the developer settings screen from an XML resource, puts a stored value into each field,
 * and then attaches a change listener to that field. Values come from a private preferences file.
 * When a key is missing there, the code falls back to a field of the application's
 * constantsManager. For four integer settings it instead tries that manager's devSharedPreferences
 * and then a literal. Every change listener gets the same prefs and fcwSettings objects plus one
 * shared Ref.ObjectRef editor holder, so all of them see any editor stored in it. Nine speed-range
 * entries are set up in a loop, and a log-analysis entry gets a click listener.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.talnotix.App
import com.talnotix.R
import kotlin.jvm.internal.Ref

/**
 * Holds no state of its own: all setup runs in onCreatePreferences, and what happens when a field
 * is edited is decided by the listener objects created there.
 */
class DeveloperOptionsFragment : PreferenceFragmentCompat() {
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The XML must be loaded first, because every findPreference call below searches the hierarchy
     * that addPreferencesFromResource builds. A key absent from the XML yields null, and that
     * field is just left without a listener.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.settings_dev)

        // getContext is null while the fragment is not attached. In that case the screen keeps its
        // XML contents and no field is seeded or given a listener.
        val context = getContext()
        if (context != null) {
            val applicationContext = context.applicationContext
            // Unchecked cast: if the application object is not App, this throws ClassCastException
            // and the screen is never set up.
            val app = applicationContext as App
            // fcwSettings supplies the fallback values and, for some keys, a second preferences
            // file. It is also handed to every change listener below.
            val fcwSettings = app.constantsManager
            // Values live in their own private file, apart from fcwSettings.devSharedPreferences. Stored
            // keys such as "maxlocationaccuracymeters" differ from screen keys such as
            // "dev_min_location_accuracy".
            val prefs =
                context.getSharedPreferences("DeveloperOptionsPrefs", Context.MODE_PRIVATE)

            // A single mutable reference cell passed to every change listener, so they all share
            // whatever editor one of them puts into its element. It starts out holding null.
            var holder = Ref.ObjectRef<android.content.SharedPreferences.Editor>()

            // Each screen key differs from its stored key, so renaming a key in the XML means
            // changing only the findPreference string, while the stored key stays as it is.
            val maxLocationAccuracyMeters = findPreference<EditTextPreference>(
                "dev_min_location_accuracy")
            if (maxLocationAccuracyMeters != null) {
                // The private-file value wins, and the manager's current field is only the
                // fallback for a key never written. With nothing stored and a manager value of
                // 25.0f, the field ends up showing "25.0".
                val location = prefs.getFloat(
                    "maxlocationaccuracymeters",
                    fcwSettings.maxLocationAccuracyMeters
                )
                // Floats are shown through Float.toString, so whole values keep a trailing ".0"
                // and a stored 0.5f appears as "0.5".
                maxLocationAccuracyMeters.text = location.toString()
                // The listener runs when the user confirms an edit, before the new text is kept.
                // Under the Preference contract, a false return rejects the edit.
                maxLocationAccuracyMeters.setOnPreferenceChangeListener(
                    MaxAccuracyListener(
                        maxLocationAccuracyMeters,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            // Integer fields are also shown as text, so a stored 40 appears as "40". The edited
            // value reaches the listener as a String, not an Int.
            val minSpeedToStartTrackingKmh = findPreference<EditTextPreference>(
                "dev_min_speed_to_start_tracking")
            if (minSpeedToStartTrackingKmh != null) {
                // getInt throws ClassCastException if the same key was written with a different
                // type, so each stored key must keep one type.
                val speed = prefs.getInt(
                    "minspeedtostarttrackingkmh",
                    fcwSettings.minSpeedToStartTrackingKmh
                )
                minSpeedToStartTrackingKmh.text = speed.toString()
                minSpeedToStartTrackingKmh.setOnPreferenceChangeListener(
                    MinSpeedTrackingChangeListener(
                        minSpeedToStartTrackingKmh,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val timeThresholdToStartTracking = findPreference<EditTextPreference>(
                "dev_speed_more_than_seconds_to_start_tracking")
            if (timeThresholdToStartTracking != null) {
                // Two-level fallback: the private file first, then the same key in
                // devSharedPreferences, then the literal if neither file has it. The acceleration,
                // braking and cornering-detections counts below follow the same pattern.
                val timeThreshold = prefs.getInt(
                    "timethresholdtostarttracking",
                    fcwSettings.devSharedPreferences.getInt("timethresholdtostarttracking", 5)
                )
                timeThresholdToStartTracking.text = timeThreshold.toString()
                timeThresholdToStartTracking.setOnPreferenceChangeListener(
                    TimeThresholdChangeListener(
                        timeThresholdToStartTracking,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val accelerationThresholdKmh = findPreference<EditTextPreference>(
                "dev_acceleration_threshold")
            if (accelerationThresholdKmh != null) {
                val accelerationThreshold = prefs.getInt(
                    "accelerationthresholdkmh",
                    fcwSettings.devSharedPreferences.getInt("accelerationthresholdkmh", 13)
                )
                accelerationThresholdKmh.text = accelerationThreshold.toString()
                accelerationThresholdKmh.setOnPreferenceChangeListener(
                    AccelerationThresholdChangeListener(
                        accelerationThresholdKmh,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val brakingThresholdKmh = findPreference<EditTextPreference>(
                "dev_braking_threshold")
            if (brakingThresholdKmh != null) {
                val brakingThreshold = prefs.getInt(
                    "brakingthresholdkmh",
                    fcwSettings.devSharedPreferences.getInt("brakingthresholdkmh", 10)
                )
                brakingThresholdKmh.text = brakingThreshold.toString()
                brakingThresholdKmh.setOnPreferenceChangeListener(
                    BrakingThresholdChangeListener(
                        brakingThresholdKmh,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val minSpeedForFcwKmh = findPreference<EditTextPreference>(
                "dev_min_speed_for_fcw")
            if (minSpeedForFcwKmh != null) {
                val listPreference = prefs.getInt(
                    "minspeedforfcwkmh",
                    fcwSettings.minSpeedForFcwKmh
                )
                minSpeedForFcwKmh.text = listPreference.toString()
                minSpeedForFcwKmh.setOnPreferenceChangeListener(
                    MinSpeedForFcwChangeListener(
                        minSpeedForFcwKmh,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val alwaysShowCameraPreview = findPreference<SwitchPreferenceCompat>(
                "dev_always_show_camera_preview")
            if (alwaysShowCameraPreview != null) {
                // Booleans go to isChecked instead of text. The switch shows the stored state or,
                // if none is stored, the manager's current flag.
                val visible = prefs.getBoolean(
                    "alwaysshowcamerapreview",
                    fcwSettings.alwaysShowCameraPreview
                )
                // Setting isChecked from code does not invoke the change listener, so seeding the
                // switch here never reaches the listener.
                alwaysShowCameraPreview.isChecked = visible
                alwaysShowCameraPreview.setOnPreferenceChangeListener(
                    AlwaysShowCameraPreviewChangeListener(
                        alwaysShowCameraPreview,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val detectedObjectBoundingsAndLabelsVisible = findPreference<SwitchPreferenceCompat>(
                "dev_show_detected_objects_bounding_boxes_and_labels")
            if (detectedObjectBoundingsAndLabelsVisible != null) {
                val isVisible = prefs.getBoolean(
                    "isdetectedobjectboundingsandlabelsvisible",
                    fcwSettings.isDetectedObjectBoundingsAndLabelsVisible
                )
                detectedObjectBoundingsAndLabelsVisible.isChecked = isVisible
                detectedObjectBoundingsAndLabelsVisible.setOnPreferenceChangeListener(
                    DetectedObjectBoxesVisibleChangeListener(
                        detectedObjectBoundingsAndLabelsVisible,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val sensorValueForCornering = findPreference<EditTextPreference>(
                "dev_sensor_value_for_cornering")
            if (sensorValueForCornering != null) {
                // Same float pattern as the accuracy field: a stored value overrides the manager's
                // field, and the shown text is the Float's toString form.
                val sensitivity = prefs.getFloat(
                    "sensorvalueforcornering",
                    fcwSettings.sensorValueForCornering
                )
                sensorValueForCornering.text = sensitivity.toString()
                sensorValueForCornering.setOnPreferenceChangeListener(
                    SensorCorneringChangeListener(
                        sensorValueForCornering,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val sensorCorneringDetectionsBeforeAlert = findPreference<EditTextPreference>(
                "dev_sensor_cornering_detections_before_alert")
            if (sensorCorneringDetectionsBeforeAlert != null) {
                val sensitivity = prefs.getInt(
                    "sensorcorneringdetectiontimesbeforealert",
                    fcwSettings.devSharedPreferences.getInt("sensorcorneringdetectiontimesbeforealert", 12)
                )
                sensorCorneringDetectionsBeforeAlert.text = sensitivity.toString()
                sensorCorneringDetectionsBeforeAlert.setOnPreferenceChangeListener(
                    SensorCorneringDetectionsListener(
                        sensorCorneringDetectionsBeforeAlert,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val detectorMinCorrelation = findPreference<EditTextPreference>(
                "dev_detector_min_correlation")
            if (detectorMinCorrelation != null) {
                val correlation = prefs.getFloat(
                    "detectormincorrelation",
                    fcwSettings.detectorMinCorrelation
                )
                detectorMinCorrelation.text = correlation.toString()
                detectorMinCorrelation.setOnPreferenceChangeListener(
                    DetectorMinCorrelationListener(
                        detectorMinCorrelation,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val detectorMarginalCorrelation = findPreference<EditTextPreference>(
                "dev_detector_marginal_correlation")
            if (detectorMarginalCorrelation != null) {
                val correlation = prefs.getFloat(
                    "detectormarginalcorrelation",
                    fcwSettings.detectorMarginalCorrelation
                )
                detectorMarginalCorrelation.text = correlation.toString()
                detectorMarginalCorrelation.setOnPreferenceChangeListener(
                    DetectorMarginalCorrelationListener(
                        detectorMarginalCorrelation,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val detectorObjectMinSize = findPreference<EditTextPreference>(
                "dev_detector_min_object_size")
            if (detectorObjectMinSize != null) {
                val minSize = prefs.getFloat(
                    "detectorobjectminsize",
                    fcwSettings.detectorObjectMinSize
                )
                detectorObjectMinSize.text = minSize.toString()
                detectorObjectMinSize.setOnPreferenceChangeListener(
                    DetectorObjectMinSizeListener(
                        detectorObjectMinSize,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val detectorMaxOverlap = findPreference<EditTextPreference>(
                "dev_detector_max_overlap")
            if (detectorMaxOverlap != null) {
                val minSize = prefs.getFloat(
                    "detectormaxoverlap",
                    fcwSettings.detectorMaxOverlap
                )
                detectorMaxOverlap.text = minSize.toString()
                detectorMaxOverlap.setOnPreferenceChangeListener(
                    DetectorMaxOverlapListener(
                        detectorMaxOverlap,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val fcwDetectedObjectMaxScreenPercentage = findPreference<EditTextPreference>(
                "dev_fcw_detected_object_max_screen_percentage")
            if (fcwDetectedObjectMaxScreenPercentage != null) {
                val percentage = prefs.getFloat(
                    "fcwdetectedobjectmaxscreenpercentage",
                    fcwSettings.fcwDetectedObjectMaxScreenPercentage
                )
                fcwDetectedObjectMaxScreenPercentage.text = percentage.toString()
                fcwDetectedObjectMaxScreenPercentage.setOnPreferenceChangeListener(
                    FcwDetectedObjectMaxScreenPercentageListener(
                        fcwDetectedObjectMaxScreenPercentage,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val fcwUseNewFormula = findPreference<SwitchPreferenceCompat>("dev_fcw_use_new_formula")
            if (fcwUseNewFormula != null) {
                val useNew = prefs.getBoolean(
                    "fcwusenewformula",
                    fcwSettings.fcwUseNewFormula
                )
                fcwUseNewFormula.isChecked = useNew
                fcwUseNewFormula.setOnPreferenceChangeListener(
                    FcwFormulaListener(
                        fcwUseNewFormula,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val referenceCarWidth = findPreference<EditTextPreference>(
                "dev_fcw_reference_car_width_meters")
            if (referenceCarWidth != null) {
                val width = prefs.getFloat(
                    "referencecarwidth",
                    fcwSettings.referenceCarWidth
                )
                referenceCarWidth.text = width.toString()
                referenceCarWidth.setOnPreferenceChangeListener(
                    ReferenceWidthListener(
                        referenceCarWidth,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val safeTimeToCarAheadSeconds = findPreference<EditTextPreference>(
                "dev_fcw_safe_time_to_car_ahead")
            if (safeTimeToCarAheadSeconds != null) {
                val timeSeconds = prefs.getInt(
                    "safetimetocaraheadseconds",
                    fcwSettings.safeTimeToCarAheadSeconds
                )
                safeTimeToCarAheadSeconds.text = timeSeconds.toString()
                safeTimeToCarAheadSeconds.setOnPreferenceChangeListener(
                    SafeTimeListener(
                        safeTimeToCarAheadSeconds,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            // The three sensitivity multipliers have separate screen keys, stored keys and
            // listeners. Nothing here keeps their values in any order relative to one another.
            val fcwLowSensitivity = findPreference<EditTextPreference>(
                "dev_fcw_multiplier_sensitivity_l")
            if (fcwLowSensitivity != null) {
                val sensitivity = prefs.getFloat(
                    "fcwsensitivityl",
                    fcwSettings.fcwSensitivityL
                )
                fcwLowSensitivity.text = sensitivity.toString()
                fcwLowSensitivity.setOnPreferenceChangeListener(
                    FcwSensitivityLowListener(
                        fcwLowSensitivity,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val fcwMidSensitivity = findPreference<EditTextPreference>(
                "dev_fcw_multiplier_sensitivity_m")
            if (fcwMidSensitivity != null) {
                val sensitivity = prefs.getFloat(
                    "fcwsensitivitym",
                    fcwSettings.fcwSensitivityM
                )
                fcwMidSensitivity.text = sensitivity.toString()
                fcwMidSensitivity.setOnPreferenceChangeListener(
                    FcwSensitivityMidListener(
                        fcwMidSensitivity,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            val fcwHighSensitivity = findPreference<EditTextPreference>(
                "dev_fcw_multiplier_sensitivity_h")
            if (fcwHighSensitivity != null) {
                val sensitivity = prefs.getFloat(
                    "fcwsensitivityh",
                    fcwSettings.fcwSensitivityH
                )
                fcwHighSensitivity.text = sensitivity.toString()
                fcwHighSensitivity.setOnPreferenceChangeListener(
                    FcwSensitivityHighListener(
                        fcwHighSensitivity,
                        prefs,
                        fcwSettings,
                        holder
                    )
                )
            }

            fcwSettings.speedTableSize

            // One entry per speed range, keys numbered from 1 to 9
            var j = 1
            // Runs exactly nine passes. When the entry for one j is missing from the XML, it is
            // skipped and the loop goes on to the next j.
            while (true) {
                val multiplierRange = findPreference<EditTextPreference>(
                    "dev_fcw_multiplier_range" + j
                )
                if (multiplierRange != null) {
                    // The screen key, stored key and default all come from j, and the default is
                    // looked up zero-based. For j = 3, field "dev_fcw_multiplier_range3" reads
                    // "fcwspeedandmultiplier3" and falls back to getDefaultSpeedAndMultiplier(2).
                    val fcwSpeedAndMultiplierEntry = prefs.getString(
                        "fcwspeedandmultiplier" + j,
                        fcwSettings.getDefaultSpeedAndMultiplier(j - 1)
                    )
                    // Unlike the numeric fields, the entry is kept as a string and shown without
                    // any conversion.
                    multiplierRange.text = fcwSpeedAndMultiplierEntry
                    // Only this listener is given j, which ties it to one of the nine stored keys.
                    multiplierRange.setOnPreferenceChangeListener(
                        SpeedMultiplierChangeListener(
                            multiplierRange,
                            prefs,
                            j,
                            fcwSettings,
                            holder
                        )
                    )
                }
                // The test comes after the body, so j = 9 is still handled before the loop ends.
                if (j == 9)
                    break
                j++
            }

            val manager = preferenceManager
            // The log entry is looked up through the manager's root screen rather than
            // findPreference. A null manager or a null screen both leave it without a listener.
            val analyzeLogs = if (manager == null) {
                null
            } else {
                manager.preferenceScreen?.findPreference<Preference>(
                    "dev_analyze_logs")
            }

            if (analyzeLogs != null) {
                // Gets a click listener instead of a change listener. No stored value is read for
                // this entry, and the listener receives only the preference itself.
                analyzeLogs
                    .setOnPreferenceClickListener(
                        AnalyzeLogsListener(
                            analyzeLogs
                        )
                    )
            }
        }
    }
}
