/*
 * Stores the high sensitivity threshold typed into an edit-text preference. onPreferenceChange
 * parses the text as a float and, only when it parses, writes it under "fcwsensitivityh". It uses
 * a new editor that is also left in the shared editorHolder, then shows the number as the summary.
 * Text that is not a number is rejected and nothing is written.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FcwSensitivityHighListener implements Preference.OnPreferenceChangeListener {
    public final kotlin.jvm.internal.Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public FcwSensitivityHighListener(EditTextPreference fcwSensitivityH, SharedPreferences sharedPreferences, FcwSettings fcwSettings, kotlin.jvm.internal.Ref.ObjectRef editor) {
        this.preference = fcwSensitivityH;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // toFloatOrNull returns null for text such as "abc"; "2" becomes 2.0, so the summary shows
        // "2.0", not what was typed.
        Number floatOrNull = StringsKt.toFloatOrNull(o.toString());
        boolean z = false;
        if (floatOrNull != null) {
            float floatValue = floatOrNull.floatValue();
            kotlin.jvm.internal.Ref.ObjectRef editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
            editor.element = edit;
            ((SharedPreferences.Editor) editor.element).putFloat("fcwsensitivityh", floatValue).apply();
            this.preference.setSummary(String.valueOf(floatValue));
            z = true;
        }
        // False makes the framework reject the change, leaving the stored value and summary as
        // they were.
        return z;
    }
}
