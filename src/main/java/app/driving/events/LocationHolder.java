package app.driving.events;

/** The binder that ProxyCallback hands the fixes to. */
public final class LocationHolder {
    public final TripServiceBinder this$0;

    public LocationHolder(TripServiceBinder binder) {
        this.this$0 = binder;
    }
}
