package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

/**
 * Stores the high sensitivity under "fcwsensitivityh" as a float and puts it back as the
 * preference text.
 */
public final class FcwSensitivityHighListener implements Preference.d {
    public final j.u.c.n_2 editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public FcwSensitivityHighListener(EditTextPreference fcwSensitivityH, SharedPreferences sharedPreferences, FcwSettings fcwSettings, j.u.c.n_2 editor) {
        this.preference = fcwSensitivityH;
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
            // The fresh editor also goes into the shared holder, so the holder keeps the last
            // editor used.
            editor.b = edit;
            ((SharedPreferences.Editor) editor.b).putFloat("fcwsensitivityh", floatValue).apply();
            this.preference.a((CharSequence) String.valueOf(floatValue));
            z = true;
        }
        return z;
    }
}
