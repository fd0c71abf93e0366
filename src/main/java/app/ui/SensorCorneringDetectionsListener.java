/*
 * Parses the new text of the cornering-detections option as an int and, if that works, writes it
 * under "sensorcorneringdetectiontimesbeforealert" with a fresh editor and shows it as the
 * summary.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Stores the number of cornering detections before an alert under "sensorcorneringdetectiontimesbeforealert" as an int; text that is no number is
 * refused.
 */
public final class SensorCorneringDetectionsListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public SensorCorneringDetectionsListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        this.preference = preference;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // toIntOrNull gives null for "2.5" and for text beyond the int range such as "3000000000";
        // "4" gives 4.
        Integer value = StringsKt.toIntOrNull(o.toString());
        if (value == null) {
            // False keeps the preference's old value.
            return false;
        }
        // The fresh editor replaces whatever the shared holder held, so the code that created the
        // listener sees the last editor used.
        this.editorHolder.element = this.sharedPreferences.edit();
        ((SharedPreferences.Editor) this.editorHolder.element).putInt("sensorcorneringdetectiontimesbeforealert", value).apply();
        this.preference.setSummary(String.valueOf(value));
        return true;
    }
}
