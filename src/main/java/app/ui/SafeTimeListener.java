/*
 * Stores the safe time to the car ahead, in whole seconds as the key says. onPreferenceChange
 * parses the text as an int and, if it parses, writes it under "safetimetocaraheadseconds" through
 * a new editor kept in editorHolder. It then shows the number as the summary. Non-integer text is
 * rejected.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SafeTimeListener implements Preference.OnPreferenceChangeListener {
    public final kotlin.jvm.internal.Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public SafeTimeListener(EditTextPreference fcwSafeTime, SharedPreferences sharedPreferences, FcwSettings fcwSettings, kotlin.jvm.internal.Ref.ObjectRef editor) {
        this.preference = fcwSafeTime;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // toIntOrNull accepts only whole numbers: "3" is stored as 3, while "2.5" or "abc" give
        // null and the change is refused.
        Number intOrNull = StringsKt.toIntOrNull(o.toString());
        boolean z = false;
        if (intOrNull != null) {
            int intValue = intOrNull.intValue();
            kotlin.jvm.internal.Ref.ObjectRef editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
            editor.element = edit;
            ((SharedPreferences.Editor) editor.element).putInt("safetimetocaraheadseconds", intValue).apply();
            this.preference.setSummary(String.valueOf(intValue));
            z = true;
        }
        // False keeps the previous value and summary.
        return z;
    }
}
