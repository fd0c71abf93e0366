package app.driving.events;

import android.location.Location;

import app.driving.trip.TripCallback;

/** Receives each location fix that LocationTracker gets. */
public interface LocationCallback extends TripCallback {
    void onLocation(Location location);
}
