package app.driving.events;

import android.location.Location;

/**
 * A subscriber of the trip service, told on the main thread of what the trip tracker sees. Every
 * method does nothing unless overridden.
 */
public interface MainThreadCallback {
    default void onStart() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onStop() {
    }

    default void onCancel() {
    }

    /** A sensor event: "a" calm, "b" cornering. */
    default void onEvent(String event) {
    }

    /** A driving status: "a" under, "b" near, "c" over the speed limit; "d" acceleration, "e" braking. */
    default void onStatus(String status) {
    }

    /** The current speed in km/h. */
    default void onCount(int count) {
    }

    /** The trip's driving time in milliseconds. */
    default void onTime(long time) {
    }

    /** The speed limit in km/h. */
    default void onValue(Integer value) {
    }

    default void onLocation(Location location) {
    }

    default void onError(Exception e) {
    }

    default void onStateChanged(String newState, String previousState) {
    }
}
