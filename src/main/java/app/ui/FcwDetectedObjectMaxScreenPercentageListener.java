package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

/**
 * Stores the largest screen share of a detected object for FCW under "fcwdetectedobjectmaxscreenpercentage" as a float; text that is no number is
 * refused.
 */
public final class FcwDetectedObjectMaxScreenPercentageListener extends FloatPreferenceListener {
    public FcwDetectedObjectMaxScreenPercentageListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        super(preference, sharedPreferences, editor, "fcwdetectedobjectmaxscreenpercentage");
    }
}
