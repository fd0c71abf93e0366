package app.driving.events;

/** The binder whose subscribers and desired state StatusListener and StartTrackingRef reach. */
public final class TripManagerFactory {
    public final TripServiceBinder this$0;

    public TripManagerFactory(TripServiceBinder binder) {
        this.this$0 = binder;
    }
}
