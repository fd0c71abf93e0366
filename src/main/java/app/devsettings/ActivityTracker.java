/*
 * Keeps a count of started activities in app.retryCount and, when that count leaves or returns to
 * zero, sets app.permissionGranted and calls app.notifyListeners. A stop records whether the
 * activity is changing configurations, so a recreated activity passes through stop and restart
 * without notifying.
 */
package app.devsettings;

import android.app.Activity;
import android.os.Bundle;

import android.app.Application;

import com.talnotix.App;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final App app;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        App application = this.app;
        // Two activities handing over, A to B, run B's start first (count 2) and then A's stop
        // (count 1), so neither edge fires.
        application.retryCount += 1;
        // first started activity while not just recreated for a configuration change
        if (application.retryCount == 1 && !application.locationRequested) {
            application.permissionGranted = true;
            application.notifyListeners(application.listeners);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Set before the decrement, so both the check below and the next onActivityStarted see it;
        // on a rotation the count drops to 0 and returns to 1 with this flag true, and nothing is
        // notified.
        app.locationRequested = activity != null && activity.isChangingConfigurations();
        app.retryCount -= 1;
        // last started activity stopped and not coming back through a configuration change
        if (app.retryCount == 0 && !app.locationRequested) {
            app.permissionGranted = false;
            app.notifyListeners(app.listeners);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public ActivityTracker(App application) {
        app = application;
    }
}
