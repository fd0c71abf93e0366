package app.driving.events;

/**
 * Holds only the LocationHolder, which NotifyLocationTask reads for the current location.
 */
public final class ProxyCallback implements LocationCallback {
    public final LocationHolder locationHolder;

    public ProxyCallback(LocationHolder locationHolder) {
        this.locationHolder = locationHolder;
    }
}
