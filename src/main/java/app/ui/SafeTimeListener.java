package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

/**
 * Stores the safe time under "safetimetocaraheadseconds" as an int and puts it back as the
 * preference text.
 */
public final class SafeTimeListener implements Preference.d {
    public final j.u.c.n_2 editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public SafeTimeListener(EditTextPreference fcwSafeTime, SharedPreferences sharedPreferences, FcwSettings fcwSettings, j.u.c.n_2 editor) {
        this.preference = fcwSafeTime;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override // androidx.preference.Preference.d
    public final boolean a(Preference preference, Object o) {
        Number intOrNull = j.z.g_2.a(o.toString());
        boolean z = false;
        // A null result stores nothing and returns false. True comes only after the value is
        // written.
        if (intOrNull != null) {
            int intValue = intOrNull.intValue();
            j.u.c.n_2 editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            j.u.c.i_2.a(edit, "sharedPreferences.edit()");
            editor.b = edit;
            ((SharedPreferences.Editor) editor.b).putInt("safetimetocaraheadseconds", intValue).apply();
            // The text is rebuilt from the stored int, not copied from the raw input.
            this.preference.a((CharSequence) String.valueOf(intValue));
            z = true;
        }
        return z;
    }
}
