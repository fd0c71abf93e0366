package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

/**
 * Stores the sensor value for cornering under "sensorvalueforcornering" as a float; text that is no number is
 * refused.
 */
public final class SensorCorneringChangeListener extends FloatPreferenceListener {
    public SensorCorneringChangeListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        super(preference, sharedPreferences, editor, "sensorvalueforcornering");
    }
}
