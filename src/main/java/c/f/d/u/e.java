package c.f.d.u;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.core.analytics.AnalyticsEvent;
import app.core.analytics.AuthMethod;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talnotix.activities.main.MainActivityV2;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/** The app's small helpers: lazy values, collections and numbers, log tags, preferences, navigation, analytics. */
public final class e {
    private e() {
    }

    public static <T> Lazy<T> a(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> a(LazyThreadSafetyMode mode, Function0<? extends T> initializer) {
        return LazyKt.lazy(mode, initializer);
    }

    public static <T> int a(Iterable<? extends T> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static Float e(String text) {
        return StringsKt.toFloatOrNull(text);
    }

    /** Log tag of an object: its class's simple name. */
    public static String b(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static SharedPreferences.Editor a(SharedPreferences.Editor editor, String key, double value) {
        return editor.putLong(key, Double.doubleToRawLongBits(value));
    }

    public static double a(SharedPreferences prefs, String key, double defaultValue) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    /** Opens the main screen and closes this one. */
    public static void a(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivityV2.class));
        activity.finish();
    }

    public static void a(Activity activity, Class<? extends Activity> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }

    /**
     * logEvent(name, params, flag) with defaults: bit 2 of the mask leaves out the params, bit 4
     * the flag (false).
     */
    public static void a(FirebaseAnalytics analytics, String name, Bundle params, boolean flag, int mask) {
        if ((mask & 2) != 0) {
            params = null;
        }
        analytics.logEvent(name, params);
    }

    public static void a(Activity activity, AnalyticsEvent event) {
        FirebaseAnalytics.getInstance(activity).logEvent(event.name().toLowerCase(Locale.ROOT), null);
    }

    public static void a(Activity activity, AuthMethod method) {
        logAuth(activity, "auth_attempt", method);
    }

    public static void b(Activity activity, AuthMethod method) {
        logAuth(activity, "auth_success", method);
    }

    private static void logAuth(Activity activity, String name, AuthMethod method) {
        Bundle params = new Bundle();
        params.putString("method", method.name().toLowerCase(Locale.ROOT));
        FirebaseAnalytics.getInstance(activity).logEvent(name, params);
    }
}
