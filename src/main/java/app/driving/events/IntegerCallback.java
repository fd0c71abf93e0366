package app.driving.events;

/** Receives a new speed limit in km/h. */
public interface IntegerCallback {
    void onValue(Integer value);
}
