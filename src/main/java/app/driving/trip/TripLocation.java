/*
 * Pairs a location with the tracker's stateFlags captured when it joined the path; both fields are
 * final and set once. Equality needs equal flags and Location objects equal by Location.equals,
 * and the hash, locationHash * 31 + flags, follows the same two fields; toString labels the value
 * TripLocationWrapper.
 */
package app.driving.trip;

import android.location.Location;

import kotlin.jvm.internal.Intrinsics;

public final class TripLocation {
    public final Location location;
    public final int flags;

    public TripLocation(Location location, int flags) {
        // A null location throws, so location is never null after construction.
        if (location == null) {
            Intrinsics.checkNotNullParameter(location, "location");
            throw null;
        } else {
            this.location = location;
            this.flags = flags;
        }
    }

    public final int getFlags() {
        return this.flags;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TripLocation) {
                TripLocation that = (TripLocation) other;
                if (Intrinsics.areEqual(this.location, that.location) && this.flags == that.flags) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Location location = this.location;
        int locationHash;
        if (location != null) {
            locationHash = location.hashCode();
        } else {
            locationHash = 0;
        }

        return locationHash * 31 + this.flags;
    }

    @Override
    public String toString() {
        return "TripLocationWrapper(location=" + this.location + ", flags=" + this.flags + ")";
    }

}
