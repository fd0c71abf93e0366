/*
 * Parses a developer option's new text as a float and, if that works, writes it under the given
 * key with a fresh SharedPreferences editor and shows it as the summary.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

/**
 * Stores a developer option's text under its key as a float; text that is no number is refused.
 */
public class FloatPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;
    private final String key;

    public FloatPreferenceListener(EditTextPreference preference, SharedPreferences sharedPreferences, Ref.ObjectRef editor, String key) {
        this.preference = preference;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
        this.key = key;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // toFloatOrNull gives null for text like "abc" and 0.5 for "0.50".
        Float value = StringsKt.toFloatOrNull(o.toString());
        if (value == null) {
            // Returning false makes the preference library keep the old value.
            return false;
        }
        // The new editor replaces whatever the shared holder held before.
        this.editorHolder.element = this.sharedPreferences.edit();
        ((SharedPreferences.Editor) this.editorHolder.element).putFloat(key, value).apply();
        this.preference.setSummary(String.valueOf(value));
        return true;
    }
}
