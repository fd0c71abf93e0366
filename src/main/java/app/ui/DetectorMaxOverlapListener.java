package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

/**
 * Stores the detector's maximum overlap under "detectormaxoverlap" as a float; text that is no number is
 * refused.
 */
public final class DetectorMaxOverlapListener extends FloatPreferenceListener {
    public DetectorMaxOverlapListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        super(preference, sharedPreferences, editor, "detectormaxoverlap");
    }
}
