package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;
import j.u.c.n_2;
import j.z.g_2;

/**
 * Persists the entered threshold as an int under "timethresholdtostarttracking"; text that yields
 * no number is refused.
 */
public final class TimeThresholdChangeListener implements Preference.OnPreferenceChangeListener {
    public final n_2 $editorRef;
    public final EditTextPreference $preference;
    public final SharedPreferences $sharedPreferences;

    public TimeThresholdChangeListener(EditTextPreference editTextPreference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, n_2 editorHolder) {
        this.$preference = editTextPreference;
        this.$sharedPreferences = sharedPreferences;
        this.$editorRef = editorHolder;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean z = false;
        Number number = g_2.a(obj.toString());
        // A null result writes nothing and returns false, so the preference keeps its previous
        // value.
        if (number != null) {
            // intValue may drop a fraction, so only a whole number is stored.
            int intValue = number.intValue();
            n_2 editorHolder = this.$editorRef;
            SharedPreferences.Editor edit = this.$sharedPreferences.edit();
            editorHolder.b = edit;
            ((SharedPreferences.Editor) this.$editorRef.b).putInt("timethresholdtostarttracking", intValue).apply();
            this.$preference.a((CharSequence) String.valueOf(intValue));
            z = true;
        }
        return z;
    }
}
