/*
 * Keeps the "fcwusenewformula" boolean and its switch in step. When the user toggles the switch,
 * onPreferenceChange parses the new value and writes it with a fresh editor, which is also left in
 * the shared editorHolder. It then sets the switch's checked state to the same value.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import app.devsettings.FcwSettings;

import kotlin.jvm.internal.Intrinsics;

public final class FcwFormulaListener implements Preference.OnPreferenceChangeListener {
    /**
     * The holder's element is replaced with the newest editor on each change, so whoever passed
     * the holder in sees the last editor used.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef editorHolder;
    public final SwitchPreferenceCompat switchPreference;
    public final SharedPreferences sharedPreferences;

    public FcwFormulaListener(SwitchPreferenceCompat fcwUseNewFormula, SharedPreferences sharedPreferences, FcwSettings fcwSettings, kotlin.jvm.internal.Ref.ObjectRef editor) {
        this.switchPreference = fcwUseNewFormula;
        this.sharedPreferences = sharedPreferences;
        this.editorHolder = editor;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        // parseBoolean yields true only for "true" in any letter case; any other text, such as "1"
        // or "yes", is stored as false.
        boolean parse = Boolean.parseBoolean(o.toString());
        kotlin.jvm.internal.Ref.ObjectRef editor = this.editorHolder;
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        Intrinsics.checkNotNullExpressionValue(edit, "sharedPreferences.edit()");
        editor.element = edit;
        ((SharedPreferences.Editor) editor.element).putBoolean("fcwusenewformula", parse).apply();
        TwoStatePreference twoStatePreference = this.switchPreference;
        Intrinsics.checkNotNullExpressionValue(twoStatePreference, "this");
        twoStatePreference.setChecked(parse);
        // Returning true accepts the change, so the preference framework keeps the new state too.
        return true;
    }
}
