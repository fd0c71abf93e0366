/*
 * Handles changes to the switch that shows bounding boxes and labels for detected objects. It
 * reads the new value as a boolean, writes it to SharedPreferences under
 * isdetectedobjectboundingsandlabelsvisible, updates the switch's checked state to match and
 * always accepts the change.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

public final class DetectedObjectBoxesVisibleChangeListener implements Preference.OnPreferenceChangeListener {
    public final Ref.ObjectRef $editorRef;
    public final SwitchPreferenceCompat $switchPreference;
    public final SharedPreferences $sharedPreferences;

    public DetectedObjectBoxesVisibleChangeListener(SwitchPreferenceCompat switchPreferenceCompat, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editorHolder) {
        this.$switchPreference = switchPreferenceCompat;
        this.$sharedPreferences = sharedPreferences;
        this.$editorRef = editorHolder;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, and any other text,
        // including "yes" or "1", gives false.
        boolean parseBoolean = Boolean.parseBoolean(obj.toString());
        Ref.ObjectRef editorHolder = this.$editorRef;
        SharedPreferences.Editor edit = this.$sharedPreferences.edit();
        // A fresh editor replaces whatever the shared holder held before, and the put-and-apply on
        // the next line writes through that holder.
        editorHolder.element = edit;
        ((SharedPreferences.Editor) this.$editorRef.element).putBoolean("isdetectedobjectboundingsandlabelsvisible", parseBoolean).apply();
        TwoStatePreference switchPreferenceCompat = this.$switchPreference;
        switchPreferenceCompat.setChecked(parseBoolean);
        return true;
    }
}
