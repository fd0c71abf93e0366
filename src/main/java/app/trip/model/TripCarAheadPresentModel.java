/*
 * Holds, as an immutable value, two flags for the car-ahead indicator: whether it is shown and
 * whether its warning is shown. Equality compares both flags, and BlinkRunnable passes false for
 * both to hide the indicator between blinks.
 */
package app.trip.model;

public final class TripCarAheadPresentModel {
    public final boolean isCarAheadVisible;
    public final boolean isCarAheadWarningVisible;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof TripCarAheadPresentModel) && this.isCarAheadVisible == ((TripCarAheadPresentModel) obj).isCarAheadVisible && this.isCarAheadWarningVisible == ((TripCarAheadPresentModel) obj).isCarAheadWarningVisible;
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TripCarAheadPresentModel(isCarAheadVisible=");
        sb.append(this.isCarAheadVisible);
        sb.append(", isCarAheadWarningVisible=");
        sb.append(this.isCarAheadWarningVisible);
        sb.append(")");
        return sb.toString();
    }

    public TripCarAheadPresentModel(boolean z, boolean z2) {
        this.isCarAheadVisible = z;
        this.isCarAheadWarningVisible = z2;
    }

    public final boolean getCarAheadVisible() {
        return this.isCarAheadVisible;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the first flag plus the second flag, so (true, false) gives 31,
        // (true, true) gives 32, (false, true) gives 1 and (false, false) gives 0.
        int i2 = this.isCarAheadVisible ? 1 : 0;
        i2 *= 31;
        int i = this.isCarAheadWarningVisible ? 1 : 0;
        return i2 + i;
    }
}
