package app.ui;

import android.content.SharedPreferences;

import androidx.preference.EditTextPreference;

import app.devsettings.FcwSettings;
import kotlin.jvm.internal.Ref;

/**
 * Stores the detector's marginal correlation under "detectormarginalcorrelation" as a float; text that is no number is
 * refused.
 */
public final class DetectorMarginalCorrelationListener extends FloatPreferenceListener {
    public DetectorMarginalCorrelationListener(EditTextPreference preference, SharedPreferences sharedPreferences, FcwSettings fcwSettings, Ref.ObjectRef editor) {
        super(preference, sharedPreferences, editor, "detectormarginalcorrelation");
    }
}
