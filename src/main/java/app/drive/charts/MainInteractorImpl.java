/*
 * Gathers the Firebase analytics, auth and Firestore handles, two lazily built trip mappers and
 * one MainAnalyticsTracker kept for the object's whole life. getAnalyticsTracker copies the
 * current analytics handle into that tracker on each call, so a handle set later still reaches it.
 * onTabClicked and finishTrip both work on that same tracker's counters.
 */
package app.drive.charts;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Lazy;
import kotlin.LazyKt;

/** Holds what MainViewModel attaches in setUp, the two trip mappers and the analytics tracker. */
public final class MainInteractorImpl implements MainInteractor {
    public boolean attached;
    public FirebaseAnalytics analytics;
    public FirebaseAuth auth;
    public FirebaseFirestore firestore;
    public final Lazy tripDetailsMapper = LazyKt.lazy(TripDetailsMapper::new);
    public final Lazy tripSnapshotMapper = LazyKt.lazy(TripSnapshotMapper::new);
    private final MainAnalyticsTracker analyticsTracker = new MainAnalyticsTracker();

    public MainAnalyticsTracker getAnalyticsTracker() {
        analyticsTracker.analytics = analytics;
        return analyticsTracker;
    }

    public void onTabClicked(String tab, String state) {
        Integer clicks = analyticsTracker.tabClicks.get(tab);
        // A tab's first click stores 1, and each later click adds one to its count.
        analyticsTracker.tabClicks.put(tab, clicks != null ? clicks + 1 : 1);
    }

    /** Ends the idle period that MainAnalyticsTracker.onIdle started and logs its length. */
    public void finishTrip() {
        Bundle bundle = new Bundle();
        // Integer division truncates to whole seconds, so 2.7e9 ns since onIdle logs 2.
        bundle.putLong("duration_sec", (System.nanoTime() - analyticsTracker.idleStartNanos) / 1000000000L);
        if (analytics != null) {
            analytics.logEvent("idle", bundle);
        }
    }
}
