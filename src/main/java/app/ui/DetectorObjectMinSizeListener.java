package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Stores the detector's minimum object size under "detectorobjectminsize" as a float; text that is no number is
 * refused.
 */
public final class DetectorObjectMinSizeListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public DetectorObjectMinSizeListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        this.preference = preference;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        Float value = StringsKt.toFloatOrNull(o.toString());
        if (value == null) {
            return false;
        }
        this.editorHolder.element = this.sharedPreferences.edit();
        ((SharedPreferences.Editor) this.editorHolder.element).putFloat("detectorobjectminsize", value).apply();
        this.preference.setSummary(String.valueOf(value));
        return true;
    }
}
