package app.driving.events;

/** The binder whose tracker and subscribers SubscriberNotifier reaches. */
public final class TripServiceHolder {
    public final TripServiceBinder this$0;

    public TripServiceHolder(TripServiceBinder binder) {
        this.this$0 = binder;
    }
}
