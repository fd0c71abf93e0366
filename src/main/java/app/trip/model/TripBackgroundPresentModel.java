/*
 * Holds, as an immutable value, whether the trip background is visible, with value equality, a
 * readable toString and a hash of 1 for visible and 0 for hidden.
 */
package app.trip.model;

public final class TripBackgroundPresentModel {
    public final boolean isBackgroundVisible;

    @Override
    public boolean equals(Object obj) {
        // Two models are equal when the other object is a TripBackgroundPresentModel with the same
        // flag, and a null or a different type gives false.
        if (this != obj) {
            return (obj instanceof TripBackgroundPresentModel) && this.isBackgroundVisible == ((TripBackgroundPresentModel) obj).isBackgroundVisible;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TripBackgroundPresentModel(isBackgroundVisible=");
        sb.append(this.isBackgroundVisible);
        sb.append(")");
        return sb.toString();
    }

    public TripBackgroundPresentModel(boolean z) {
        this.isBackgroundVisible = z;
    }

    @Override
    public int hashCode() {
        boolean z = this.isBackgroundVisible;
        if (z) {
            return 1;
        }
        return 0;
    }
}
