/*
 * Handles edits to the low sensitivity threshold preference. The entered text is parsed as a
 * float; a valid number is written under "fcwsensitivityl" through a new editor, which is also
 * stored in the shared editorHolder. The summary is updated to the parsed number. Unparseable text
 * is refused.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FcwSensitivityLowListener implements Preference.OnPreferenceChangeListener {
    public final kotlin.jvm.internal.Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public FcwSensitivityLowListener(EditTextPreference fcwSensitivityL, SharedPreferences sharedPreferences, FcwSettings fcwSettings, kotlin.jvm.internal.Ref.ObjectRef editor) {
        this.preference = fcwSensitivityL;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // A null result, for input such as "low" or "1,5" with a comma, skips the write. "0.7" is
        // stored as 0.7 and shown as "0.7".
        Number floatOrNull = StringsKt.toFloatOrNull(o.toString());
        boolean z = false;
        if (floatOrNull != null) {
            float floatValue = floatOrNull.floatValue();
            kotlin.jvm.internal.Ref.ObjectRef editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
            editor.element = edit;
            ((SharedPreferences.Editor) editor.element).putFloat("fcwsensitivityl", floatValue).apply();
            this.preference.setSummary(String.valueOf(floatValue));
            z = true;
        }
        // Returning false tells the framework not to keep the rejected text.
        return z;
    }
}
