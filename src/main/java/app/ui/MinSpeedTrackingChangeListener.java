/*
 * Handles changes to the minimum speed at which tracking starts. It parses the new text as an
 * integer, stores it under minspeedtostarttrackingkmh in the given SharedPreferences and shows the
 * number as the preference summary. Text that is not a number makes it return false, so the
 * preference framework rejects the change and nothing is written.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class MinSpeedTrackingChangeListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef $editorRef;
    public final EditTextPreference $preference;
    public final SharedPreferences $sharedPreferences;

    public MinSpeedTrackingChangeListener(EditTextPreference editTextPreference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editorHolder) {
        this.$preference = editTextPreference;
        this.$sharedPreferences = sharedPreferences;
        this.$editorRef = editorHolder;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean z = false;
        // toIntOrNull returns null for blank text, decimals such as "10.5" and values outside int
        // range, and each of these ends in a false return.
        Number number = StringsKt.toIntOrNull(obj.toString());
        if (number != null) {
            int intValue = number.intValue();
            Ref.ObjectRef editorHolder = this.$editorRef;
            SharedPreferences.Editor edit = this.$sharedPreferences.edit();
            // A fresh editor replaces whatever the shared holder held before, and the
            // put-and-apply on the next line goes through that holder.
            editorHolder.element = edit;
            ((SharedPreferences.Editor) this.$editorRef.element).putInt("minspeedtostarttrackingkmh", intValue).apply();
            this.$preference.setSummary(String.valueOf(intValue));
            z = true;
        }
        return z;
    }
}
