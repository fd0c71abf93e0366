/*
 * Saves the reference car width entered in an edit-text preference. Valid float text is written
 * under "referencecarwidth" using a new editor also stored in the shared editorHolder, and the
 * summary is set to the parsed value. Invalid text leaves everything as it was.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ReferenceWidthListener implements Preference.OnPreferenceChangeListener {
    public final kotlin.jvm.internal.Ref.ObjectRef editorHolder;
    public final EditTextPreference preference;
    public final SharedPreferences sharedPreferences;

    public ReferenceWidthListener(EditTextPreference referenceWidth, SharedPreferences sharedPreferences, FcwSettings fcwSettings, kotlin.jvm.internal.Ref.ObjectRef editor) {
        this.preference = referenceWidth;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // For example "1.8" is stored as 1.8 and shown as "1.8", while "wide" parses to null and
        // nothing is written.
        Number floatOrNull = StringsKt.toFloatOrNull(o.toString());
        boolean z = false;
        if (floatOrNull != null) {
            float floatValue = floatOrNull.floatValue();
            kotlin.jvm.internal.Ref.ObjectRef editor = this.editorHolder;
            SharedPreferences.Editor edit = this.sharedPreferences.edit();
            Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
            editor.element = edit;
            ((SharedPreferences.Editor) editor.element).putFloat("referencecarwidth", floatValue).apply();
            this.preference.setSummary(String.valueOf(floatValue));
            z = true;
        }
        // Returning false for unparsed input makes the framework drop the edit.
        return z;
    }
}
