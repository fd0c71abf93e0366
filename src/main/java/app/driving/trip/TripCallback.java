package app.driving.trip;

/** Callback handed to DrivingTracker. */
public interface TripCallback {
}
