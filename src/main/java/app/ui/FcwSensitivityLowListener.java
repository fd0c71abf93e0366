package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

/**
 * Stores the low sensitivity under "fcwsensitivityl" as a float and puts it back as the preference
 * text.
 */
public final class FcwSensitivityLowListener implements Preference.d {
    public final j.u.c.n_2 editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public FcwSensitivityLowListener(EditTextPreference fcwSensitivityL, SharedPreferences sharedPreferences, FcwSettings fcwSettings, j.u.c.n_2 editor) {
        this.preference = fcwSensitivityL;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override // androidx.preference.Preference.d
    public final boolean a(Preference preference, Object o) {
        Number floatOrNull = c.f.d.u.e.e(o.toString());
        boolean z = false;
        // A null result stores nothing and returns false. True comes only after the value is
        // written.
        if (floatOrNull != null) {
            float floatValue = floatOrNull.floatValue();
            j.u.c.n_2 editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            j.u.c.i_2.a(edit, "sharedPreferences.edit()");
            editor.b = edit;
            ((SharedPreferences.Editor) editor.b).putFloat("fcwsensitivityl", floatValue).apply();
            // String.valueOf gives Java's float form, so 1.0f shows as "1.0".
            this.preference.a((CharSequence) String.valueOf(floatValue));
            z = true;
        }
        return z;
    }
}
