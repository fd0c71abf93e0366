package core.ext;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talnotix.activities.main.MainActivityV2;

import java.util.Locale;

/** The app's small helpers: log tags, preferences, navigation, analytics. */
public final class AppHelpers {
    private AppHelpers() {
    }

    /** Log tag of an object: its class's simple name. */
    public static String tagOf(Object obj) {
        return obj.getClass().getSimpleName();
    }

    /** Stores a double as the raw bits of a long. */
    public static SharedPreferences.Editor putDouble(SharedPreferences.Editor editor, String key, double value) {
        return editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    /** Reads a double that {@link #putDouble} stored. */
    public static double getDouble(SharedPreferences prefs, String key, double defaultValue) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    /** Opens the main screen and closes this one. */
    public static void openMainScreen(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivityV2.class));
        activity.finish();
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }

    /** Reports a screen or an action under its lower-case name. */
    public static void logEvent(Activity activity, AnalyticsEvent event) {
        FirebaseAnalytics.getInstance(activity).logEvent(event.name().toLowerCase(Locale.ROOT), null);
    }

    public static void logAuthAttempt(Activity activity, AuthMethod method) {
        logAuth(activity, "auth_attempt", method);
    }

    public static void logAuthSuccess(Activity activity, AuthMethod method) {
        logAuth(activity, "auth_success", method);
    }

    private static void logAuth(Activity activity, String name, AuthMethod method) {
        Bundle params = new Bundle();
        params.putString("method", method.name().toLowerCase(Locale.ROOT));
        FirebaseAnalytics.getInstance(activity).logEvent(name, params);
    }
}
