/*
 * Drives the main screen by keeping the current screen id, a stream of one-shot MainEvent values
 * and an idle flag in LiveData for the UI. Tab clicks, trip detail requests and tracking-state
 * changes update those streams and feed a lazily created MainInteractorImpl, which holds the
 * Firebase handles and an analytics tracker. The Firebase setters must run before setUp, which
 * attaches the handles to the interactor once; onCleared detaches them and unregisters the local
 * broadcast receiver. The state string records the last tracking state passed to
 * onTrackingStateChanged and steers later transitions.
 */
package app.drive.charts;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.devsettings.BaseViewModel;
import com.app.devsettings.Mapper;
import com.app.devsettings.Resource;
import app.driving.trip.TripSnapshot;
import app.settings.mapping.MyTripData;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talnotix.R;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class MainViewModel extends BaseViewModel {

    /**
     * Set by setSuspended; onForegrounded reads it to decide whether background time still has to
     * be closed off.
     */
    public boolean suspended;

    /**
     * Written only through setTrackingState; while it is true, onBackgrounded leaves the suspended
     * accounting alone.
     */
    public boolean tracking;

    public boolean navigating;

    public boolean pendingBackground;
    public final MutableLiveData<Resource<MainEvent>> events;
    public final MutableLiveData<Resource<MainScreenPresentModel>> screen;
    public final MutableLiveData<Boolean> idle;

    public FirebaseAnalytics analytics;
    /**
     * Holds a MainInteractorImpl created on the first getInteractor call; several methods cast the
     * result to that class, so they depend on that concrete type.
     */
    public final Lazy interactor;
    /**
     * Previous tracking state. It starts as "a" and is overwritten at the end of every
     * onTrackingStateChanged call, so inside that method it still holds the old value.
     */
    public String state;

    public FirebaseFirestore firestore;

    public FirebaseAuth auth;

    // Switches to the drive screen when tracking is requested
    public final BroadcastReceiver tripReceiver = new BroadcastReceiver() {
        // Runs on each local broadcast of the start-tracking action. It switches to screen 3 and
        // posts ShowDrivingMode only when screen 3 is not already shown, then always posts Driving
        // and moves the tracking state to "b", which runs that transition's analytics.
        @Override
        public void onReceive(Context context, Intent intent) {
            Resource<MainScreenPresentModel> current = screen.getValue();
            // Compares whole models rather than ids, so a missing current value counts as a
            // different screen.
            if (!Intrinsics.areEqual(current != null ? current.data : null, new MainScreenPresentModel(3))) {
                screen.setValue(new Resource<>(new MainScreenPresentModel(3)));
                events.setValue(new Resource<>(MainEvent.ShowDrivingMode.INSTANCE));
            }
            events.setValue(new Resource<>(MainEvent.Driving.INSTANCE));
            onTrackingStateChanged("b");
        }
    };

    public MainViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "app");
        // Registration here is paired with unregistration in onCleared; without it, the broadcast
        // manager would keep this view model reachable through the inner receiver.
        LocalBroadcastManager.getInstance(application)
                .registerReceiver(tripReceiver, new IntentFilter("com.talnotix.NEED_START_TRACKING"));
        events = new MutableLiveData<>();
        screen = new MutableLiveData<>();
        idle = new MutableLiveData<>();
        interactor = LazyKt.lazy(() -> new MainInteractorImpl());
        state = "a";
    }

    /**
     * Throws a NullPointerException unless setAnalytics, setAuth and setFirestore have already
     * been called. The handles reach the interactor only the first time, and later calls keep the
     * existing ones. It then always shows screen 3, and posts StopTracking after ShowDrivingMode
     * when asked.
     */
    public final void setUp(boolean stopTracking) {
        MainInteractor mainInteractor = getInteractor();
        FirebaseAnalytics analytics = this.analytics;
        if (analytics == null) {
            Intrinsics.throwNpe();
        }
        FirebaseAuth auth = this.auth;
        if (auth == null) {
            Intrinsics.throwNpe();
        }
        FirebaseFirestore firestore = this.firestore;
        if (firestore == null) {
            Intrinsics.throwNpe();
        }
        MainInteractorImpl interactorImpl = (MainInteractorImpl) mainInteractor;
        if (!interactorImpl.attached) {
            interactorImpl.analytics = analytics;
            interactorImpl.auth = auth;
            interactorImpl.firestore = firestore;
            interactorImpl.attached = true;
        }
        screen.setValue(new Resource<>(new MainScreenPresentModel(3)));
        events.setValue(new Resource<>(MainEvent.ShowDrivingMode.INSTANCE));
        if (stopTracking) {
            events.setValue(new Resource<>(MainEvent.StopTracking.INSTANCE));
        }
    }

    @Override
    public void onCleared() {
        // Mirrors the attach step in setUp: handles are dropped only when they were attached, so
        // clearing a model that was never set up leaves the interactor untouched.
        MainInteractorImpl interactorImpl = (MainInteractorImpl) getInteractor();
        if (interactorImpl.attached) {
            interactorImpl.analytics = null;
            interactorImpl.auth = null;
            interactorImpl.firestore = null;
            interactorImpl.attached = false;
        }
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(tripReceiver);
    }

    public final void stopTrackingIfDriving() {
        if (Intrinsics.areEqual(state, "b")) {
            stopTracking();
        }
    }

    /**
     * Suspending bumps the background count and starts a timer; resuming adds the elapsed time in
     * milliseconds. For example, a start at 1,000,000,000 ns and a resume at 3,500,000,000 ns adds
     * 2500 ms. A resume uses the start time stored by the most recent suspend.
     */
    public final void setSuspended(boolean suspended) {
        this.suspended = suspended;
        MainAnalyticsTracker tracker =
                (MainAnalyticsTracker) ((MainInteractorImpl) getInteractor()).getAnalyticsTracker();
        if (suspended) {
            tracker.backgroundCount++;
            tracker.backgroundStartNanos = System.nanoTime();
        } else {
            long backgroundMillis = tracker.backgroundMillis;
            tracker.backgroundMillis = (System.nanoTime() - tracker.backgroundStartNanos) / 1000000 + backgroundMillis;
        }
    }

    public final void showTripDetails(MyTripData tripDetailsData) {
        // Loading is posted before the null check, so with a null argument Loading stays the
        // latest event when the exception is thrown.
        events.setValue(new Resource<>(MainEvent.Loading.INSTANCE));
        MainInteractor mainInteractor = getInteractor();
        if (tripDetailsData == null) {
            Intrinsics.throwNpe();
        }
        Lazy tripDetailsMapper = ((MainInteractorImpl) mainInteractor).tripDetailsMapper;
        // The mapper comes from the interactor's lazy holder and is built on first use; its result
        // is shown on screen 5.
        MainTripDetailsPresentModel model =
                (MainTripDetailsPresentModel) ((Mapper) tripDetailsMapper.getValue()).map(tripDetailsData);
        events.setValue(new Resource<>(new MainEvent.UpdateTripDetails(model)));
        screen.setValue(new Resource<>(new MainScreenPresentModel(5)));
    }

    /**
     * Maps menu buttons 1 to 4 onto screens 1 to 4 and a tab name, then reports the click together
     * with the current tracking state. Pressing drive while screen 3 is already shown only posts
     * Driving; otherwise it switches to screen 3 first. Any other id throws before the click is
     * reported.
     */
    public final void onMenuButtonClicked(int buttonId) {
        String tab;
        if (buttonId == 1) {
            screen.setValue(new Resource<>(new MainScreenPresentModel(1)));
            tab = "home";
        } else if (buttonId == 2) {
            screen.setValue(new Resource<>(new MainScreenPresentModel(2)));
            tab = "trends";
        } else if (buttonId == 3) {
            Resource<MainScreenPresentModel> current = screen.getValue();
            if (Intrinsics.areEqual(current != null ? current.data : null, new MainScreenPresentModel(3))) {
                events.setValue(new Resource<>(MainEvent.Driving.INSTANCE));
            } else {
                screen.setValue(new Resource<>(new MainScreenPresentModel(3)));
                events.setValue(new Resource<>(MainEvent.ShowDrivingMode.INSTANCE));
            }
            tab = "drive";
        } else if (buttonId == 4) {
            screen.setValue(new Resource<>(new MainScreenPresentModel(4)));
            tab = "settings";
        } else {
            throw new IllegalArgumentException("Unknown menu button id:" + buttonId);
        }
        ((MainInteractorImpl) getInteractor()).onTabClicked(tab, state);
    }

    public final void showTripSnapshot(TripSnapshot snapshot) {
        Intrinsics.checkParameterIsNotNull(snapshot, "snapshot");
        // A snapshot without locations shows a localized message and falls back to screen 1
        // instead of opening trip details.
        if (snapshot.tripLocationsList.isEmpty()) {
            String string = getApplication().getString(R.string.there_are_no_locations_for_trip);
            Intrinsics.checkExpressionValueIsNotNull(string, "app.getString(R.string.t\u2026re_no_locations_for_trip)");
            events.setValue(new Resource<>(new MainEvent.ShowMessage(string)));
            screen.setValue(new Resource<>(new MainScreenPresentModel(1)));
        } else {
            events.setValue(new Resource<>(MainEvent.Loading.INSTANCE));
            Lazy tripSnapshotMapper = ((MainInteractorImpl) getInteractor()).tripSnapshotMapper;
            MainTripDetailsPresentModel model =
                    (MainTripDetailsPresentModel) ((Mapper) tripSnapshotMapper.getValue()).map(snapshot);
            events.setValue(new Resource<>(new MainEvent.UpdateTripDetails(model)));
            screen.setValue(new Resource<>(new MainScreenPresentModel(5)));
        }
    }

    /**
     * Handles a move to newState by comparing it with the previous state before storing the new
     * one at the end; an unrecognized value changes only state.
     */
    public final void onTrackingStateChanged(String newState) {
        Intrinsics.checkParameterIsNotNull(newState, "newState");
        switch (newState) {
            case "b":
                idle.setValue(Boolean.valueOf(false));
                // Entering "b" from any state other than "c" logs before_trip_stats with per-tab
                // click counts, counting absent tabs as 0, resets those counts to 0, and logs
                // driving_start with the current screen name. Entering "b" from "c" finishes the
                // current trip through the interactor instead.
                if (!Intrinsics.areEqual(state, "c")) {
                    MainAnalyticsTracker tracker =
                            (MainAnalyticsTracker) ((MainInteractorImpl) getInteractor()).getAnalyticsTracker();
                    FirebaseAnalytics trackerAnalytics = tracker.analytics;
                    Map tabClicks = tracker.tabClicks;
                    Intrinsics.checkParameterIsNotNull(trackerAnalytics, "analytics");
                    Intrinsics.checkParameterIsNotNull(tabClicks, "clicksOnTabBarButtons");
                    Bundle bundle = new Bundle();
                    String screenName = "home";
                    Integer homeClicks = (Integer) tabClicks.get("home");
                    bundle.putInt("num_of_clicks_on_home", homeClicks != null ? homeClicks.intValue() : 0);
                    Integer driveClicks = (Integer) tabClicks.get("drive");
                    bundle.putInt("num_of_clicks_on_drive", driveClicks != null ? driveClicks.intValue() : 0);
                    Integer trendsClicks = (Integer) tabClicks.get("trends");
                    bundle.putInt("num_of_clicks_on_trends", trendsClicks != null ? trendsClicks.intValue() : 0);
                    Integer settingsClicks = (Integer) tabClicks.get("settings");
                    bundle.putInt("num_of_clicks_on_settings", settingsClicks != null ? settingsClicks.intValue() : 0);
                    trackerAnalytics.logEvent("before_trip_stats", bundle);
                    Integer zero = 0;
                    tracker.tabClicks.put("home", zero);
                    tracker.tabClicks.put("drive", zero);
                    tracker.tabClicks.put("trends", zero);
                    tracker.tabClicks.put("settings", zero);
                    MainInteractor mainInteractor = getInteractor();
                    Resource<MainScreenPresentModel> current = screen.getValue();
                    MainScreenPresentModel currentScreen;
                    Integer screenId;
                    if (current != null && (currentScreen = current.data) != null) {
                        screenId = currentScreen.screenId;
                    } else {
                        screenId = null;
                    }
                    // Turns the screen id into a name: 1 is home, 2 trends, 3 drive, 4 settings
                    // and 5 trip_details, while any other id or no screen at all gives unknown;
                    // home is the preset value.
                    if (screenId == null || screenId.intValue() != 1) {
                        screenName = screenId == null || screenId.intValue() != 2
                                ? screenId == null || screenId.intValue() != 3
                                ? screenId == null || screenId.intValue() != 4
                                ? screenId == null || screenId.intValue() != 5 ? "unknown" : "trip_details" : "settings"
                                : "drive" : "trends";
                    }
                    FirebaseAnalytics startAnalytics =
                            ((MainAnalyticsTracker) ((MainInteractorImpl) mainInteractor).getAnalyticsTracker()).analytics;
                    Intrinsics.checkParameterIsNotNull(startAnalytics, "analytics");
                    Bundle startBundle = new Bundle();
                    startBundle.putString("screen", screenName);
                    startAnalytics.logEvent("driving_start", startBundle);
                    // This break skips the finishTrip call below, so that call runs only when the
                    // previous state was "c".
                    break;
                }
                ((MainInteractorImpl) getInteractor()).finishTrip();
                break;
            case "c":
                // Entering "c" marks the UI as idle and lets the tracker record the idle moment.
                idle.setValue(Boolean.valueOf(true));
                ((MainAnalyticsTracker) ((MainInteractorImpl) getInteractor()).getAnalyticsTracker()).onIdle();
                break;
            case "d": {
                events.setValue(new Resource<>(MainEvent.Background.INSTANCE));
                idle.setValue(Boolean.valueOf(true));
                MainAnalyticsTracker tracker =
                        (MainAnalyticsTracker) ((MainInteractorImpl) getInteractor()).getAnalyticsTracker();
                FirebaseAnalytics trackerAnalytics = tracker.analytics;
                int backgroundCount = tracker.backgroundCount;
                long backgroundMillis = tracker.backgroundMillis;
                Intrinsics.checkParameterIsNotNull(trackerAnalytics, "analytics");
                Bundle bundle = new Bundle();
                bundle.putInt("times", backgroundCount);
                // Duration is sent in whole seconds, truncated, so 2500 ms of background time is
                // sent as 2.
                bundle.putLong("duration_sec", backgroundMillis / 1000);
                trackerAnalytics.logEvent("background", bundle);
                // Counters reset after logging, so each background event reports only what was
                // gathered since the previous one.
                tracker.backgroundCount = 0;
                tracker.backgroundMillis = 0L;
                // A trip is finished here only when the previous state was "c".
                if (Intrinsics.areEqual(state, "c")) {
                    ((MainInteractorImpl) getInteractor()).finishTrip();
                }
                break;
            }
            default:
                break;
        }
        state = newState;
    }

    public final void setFirestore(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public final void setAnalytics(FirebaseAnalytics analytics) {
        this.analytics = analytics;
    }

    public final void setAuth(FirebaseAuth auth) {
        this.auth = auth;
    }

    public final void setTrackingState(boolean tracking, boolean navigating) {
        this.tracking = tracking;
        this.navigating = navigating;
    }

    public final void sendPendingBackground() {
        // Nothing is posted while navigating; the flag stays set, so a later call can still
        // deliver the Background event.
        if (pendingBackground && !navigating) {
            events.setValue(new Resource<>(MainEvent.Background.INSTANCE));
            pendingBackground = false;
        }
    }

    public final MainInteractor getInteractor() {
        return (MainInteractor) interactor.getValue();
    }

    public final LiveData<Resource<MainScreenPresentModel>> getScreen() {
        return screen;
    }

    public final LiveData<Resource<MainEvent>> getEvents() {
        return events;
    }

    public final void stopTracking() {
        events.setValue(new Resource<>(MainEvent.StopTracking.INSTANCE));
    }

    public final LiveData<Boolean> getIdle() {
        return idle;
    }

    public final void onBackgrounded() {
        // Suspension is counted only in state "b" while not tracking, so backgrounding at any
        // other time records no background duration.
        if (Intrinsics.areEqual(state, "b") && !tracking) {
            setSuspended(true);
        }
    }

    public final void onForegrounded() {
        // NavigateHome is posted on every return to the foreground, before the suspended time is
        // closed off.
        events.setValue(new Resource<>(MainEvent.NavigateHome.INSTANCE));
        if (suspended) {
            setSuspended(false);
        }
    }

    public final void showSettings() {
        screen.setValue(new Resource<>(new MainScreenPresentModel(4)));
    }

    public final void showDrive() {
        screen.setValue(new Resource<>(new MainScreenPresentModel(3)));
    }
}
