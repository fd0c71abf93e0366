/*
 * Holds, as an immutable value, the state of the speed-limit display: a visibility flag plus a
 * limit in km/h that may be null. Both equality and hashing accept a null limit and treat it as a
 * value of its own.
 */
package app.trip.model;

import kotlin.jvm.internal.Intrinsics;

public final class TripSpeedLimitPresentModel {
    public final boolean isSpeedLimitVisible;
    public final Integer speedLimitKmh;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual compares the limits without failing on null, so two models with
            // the same flag and null limits are equal.
            return (obj instanceof TripSpeedLimitPresentModel) && (this.isSpeedLimitVisible == ((TripSpeedLimitPresentModel) obj).isSpeedLimitVisible) && Intrinsics.areEqual(this.speedLimitKmh, ((TripSpeedLimitPresentModel) obj).speedLimitKmh);
        } else {
            return true;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("TripSpeedLimitPresentModel(isSpeedLimitVisible=");
        sb.append(this.isSpeedLimitVisible);
        sb.append(", speedLimitKmh=");
        sb.append(this.speedLimitKmh);
        sb.append(")");
        return sb.toString();
    }

    public TripSpeedLimitPresentModel(boolean z, Integer num) {
        this.isSpeedLimitVisible = z;
        this.speedLimitKmh = num;
    }

    @Override
    public int hashCode() {
        int i2 = this.isSpeedLimitVisible ? 1 : 0;
        Integer num = this.speedLimitKmh;
        // A null limit adds 0 to the hash, so (true, null) hashes to 31 and (true, 50) hashes to
        // 31 + 50 = 81.
        return (i2 * 31) + (num != null ? num.hashCode() : 0);
    }
}
