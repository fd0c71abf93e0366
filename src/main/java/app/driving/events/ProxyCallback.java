package app.driving.events;

import android.location.Location;

import app.driving.trip.DrivingTracker;

import java.util.List;

/**
 * Hands each fix to the binder: it becomes the binder's last location, which NotifyLocationTask
 * reads through the LocationHolder, and goes to the trip tracker; the subscribers then get the
 * location and the speed on the main thread.
 */
public final class ProxyCallback implements LocationCallback {
    public final LocationHolder locationHolder;

    public ProxyCallback(LocationHolder locationHolder) {
        this.locationHolder = locationHolder;
    }

    @Override
    public void onLocation(Location location) {
        TripServiceBinder binder = this.locationHolder.this$0;
        binder.lastLocation = location;
        DrivingTracker tracker = TripServiceBinder.tripInfoOf(binder);
        tracker.recordLocation(location);
        final int speedKmh = tracker.currentSpeed;
        final List subscribers = binder.mainThreadCallbacks;
        MainThread.handler.get().postDelayed(new NotifyLocationTask(subscribers, this), 0L);
        MainThread.handler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0, size = subscribers.size(); i < size; ++i) {
                    ((MainThreadCallback) subscribers.get(i)).onCount(speedKmh);
                }
            }
        }, 0L);
    }
}
