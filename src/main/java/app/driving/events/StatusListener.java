/*
 * Forwards each trip status to the main-thread subscribers: a null status throws, otherwise the
 * subscriber list reached through the factory's this$0 is wrapped in a NotifyStatusTask and posted
 * with zero delay to the shared main-thread handler.
 */
package app.driving.events;

import app.driving.trip.TripCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StatusListener implements TripCallback {
    public final TripManagerFactory factory;

    public StatusListener(TripManagerFactory factory) {
        this.factory = factory;
    }

    public void onStatus(String status) {
        if (status == null) {
            Intrinsics.checkNotNullParameter(status, "status");
            throw null;
        }
        List mainThreadCallbacks = this.factory.this$0.mainThreadCallbacks;
        Intrinsics.checkNotNullExpressionValue(mainThreadCallbacks, "subscribers");
        MainThread.handler.get().postDelayed(new NotifyStatusTask(mainThreadCallbacks, status), 0L);
    }
}
