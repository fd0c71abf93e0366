/*
 * Fires onTripStarted after a run of locations at or above the minimum start speed, timed by each
 * location's own timestamp. A slow location clears the pending window; the first fast one opens it
 * at its time; each later fast one compares whole elapsed seconds with the threshold preference
 * and, once strictly past it, fires and closes the window. A further fast location then opens a
 * new window, so steady driving can fire again.
 */
package app.driving.trip;

import android.location.Location;

import app.devsettings.FcwSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Detects when the user starts driving (speed ≥ min-speed for more than N seconds) and
 * notifies the host via the supplied callback.
 */
public final class StartTripDetector {

    public final Function0<Unit> onTripStarted;
    public final FcwSettings settings;

    public boolean pending;
    public long pendingSinceMillis;

    public StartTripDetector(Function0<Unit> onTripStarted, FcwSettings settings) {
        Intrinsics.checkNotNullParameter(onTripStarted, "onTripStarted");
        Intrinsics.checkNotNullParameter(settings, "constantsManager");
        this.onTripStarted = onTripStarted;
        this.settings = settings;
    }

    public final void onLocation(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");

        int speedKmh = (int) (location.getSpeed() * 3600 / 1000);
        long nowMillis = location.getTime();

        if (speedKmh < settings.getMinSpeedToStartTrackingKmh()) {
            pending = false;
            return;
        }

        if (pending) {
            // Whole seconds, truncated: with the default 5, fast locations at 0, 3 and 6 s open
            // the window, wait (3 is not over 5), then fire (6 is).
            int elapsedSeconds = (int) ((nowMillis - pendingSinceMillis) / 1000);
            int thresholdSeconds = settings.getDevSharedPreferences()
                    .getInt("timethresholdtostarttracking", 5);
            if (elapsedSeconds > thresholdSeconds) {
                onTripStarted.invoke();
                pending = false;
                pendingSinceMillis = 0L;
            }
        } else {
            pending = true;
            pendingSinceMillis = nowMillis;
        }
    }
}
