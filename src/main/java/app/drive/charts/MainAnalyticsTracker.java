package app.drive.charts;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/** Counts what the main view model reports to analytics: tab clicks, background periods and idle time. */
public final class MainAnalyticsTracker {
    public FirebaseAnalytics analytics;
    public final Map<String, Integer> tabClicks = new HashMap<>();
    public int backgroundCount;
    public long backgroundStartNanos;
    public long backgroundMillis;
    public long idleStartNanos;

    public void onIdle() {
        idleStartNanos = System.nanoTime();
    }
}
