package app.driving.events;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriberNotifier implements SensorCallback {
    public final TripServiceHolder holder;

    public SubscriberNotifier(TripServiceHolder holder) {
        this.holder = holder;
    }

    /**
     * Hands the event to the trip tracker, then to every main-thread subscriber through
     * the shared handler rather than calling them directly.
     */
    public void onSensorEvent(String event) {
        if (event == null) {
            Intrinsics.checkNotNullParameter(event, "event");
            throw null;
        }
        TripServiceBinder.tripInfoOf(this.holder.this$0).onEvent(event);
        List subscribers = this.holder.this$0.mainThreadCallbacks;
        Intrinsics.checkNotNullExpressionValue(subscribers, "subscribers");
        MainThread.handler.get().postDelayed(new NotifyEventTask(subscribers, event), 0L);
    }
}
