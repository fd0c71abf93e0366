/*
 * Handles changes to the always-show-camera-preview switch. It reads the new value as a boolean,
 * writes it to SharedPreferences under alwaysshowcamerapreview, updates the switch's checked state
 * to match and always accepts the change.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

public final class AlwaysShowCameraPreviewChangeListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef $editorRef;
    public final SwitchPreferenceCompat $switchPreference;
    public final SharedPreferences $sharedPreferences;

    public AlwaysShowCameraPreviewChangeListener(SwitchPreferenceCompat switchPreferenceCompat, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editorHolder) {
        this.$switchPreference = switchPreferenceCompat;
        this.$sharedPreferences = sharedPreferences;
        this.$editorRef = editorHolder;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, and any other text,
        // including "1", gives false.
        boolean parseBoolean = Boolean.parseBoolean(obj.toString());
        Ref.ObjectRef editorHolder = this.$editorRef;
        SharedPreferences.Editor edit = this.$sharedPreferences.edit();
        // A fresh editor replaces whatever the shared holder held before, and the put-and-apply on
        // the next line writes through that holder.
        editorHolder.element = edit;
        ((SharedPreferences.Editor) this.$editorRef.element).putBoolean("alwaysshowcamerapreview", parseBoolean).apply();
        TwoStatePreference switchPreferenceCompat = this.$switchPreference;
        switchPreferenceCompat.setChecked(parseBoolean);
        return true;
    }
}
