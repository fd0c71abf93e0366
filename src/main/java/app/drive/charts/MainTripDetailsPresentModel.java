/*
 * Immutable value carrying everything the trip details view shows: route points, trip timing,
 * score, time-based shares for distractions, speeding and safe driving, and count-based shares for
 * braking, acceleration and fcw events. The two mappers in this package fill it from stored trip
 * data or from a live snapshot, and the view model wraps it in an UpdateTripDetails event.
 * Equality, hashing and text cover all sixteen fields, so events built from identical trips
 * compare equal.
 */
package app.drive.charts;

import app.settings.mapping.TripPoint;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainTripDetailsPresentModel {
    /**
     * This is a count-based share: the mappers set it to count times 25, capped at 100, so it is
     * not a share of trip time.
     */
    public final float accelerationPercentage;
    public final int accelerationsCount;
    public final float brakingPercentage;
    public final int brakingsCount;
    public final long distractionsMillis;
    /**
     * The mappers compute this as distractionsMillis / tripTotalMillis * 100; for example, 30000
     * ms out of 600000 ms gives 5.0. The speeding and safe-driving shares use the same formula.
     */
    public final float distractionsPercentage;
    public final int fcwCount;
    public final float fcwPercentage;
    public final long safeDrivingMillis;
    public final float safeDrivingPercentage;
    public final long speedingMillis;
    public final float speedingPercentage;
    /**
     * Route points in trip order. The field may be null, and equals, hashCode and toString all
     * accept a null list.
     */
    public final List<TripPoint> tripPoints;
    public final int tripScore;
    public final long tripStartTimeMillis;
    public final long tripTotalMillis;

    /**
     * Arguments come in the same order the fields are hashed and printed; none is validated, so
     * callers pass shares that are already computed.
     */
    public MainTripDetailsPresentModel(List<TripPoint> tripPoints, long tripStartTimeMillis, long tripTotalMillis,
            int tripScore, float distractionsPercentage, long distractionsMillis, float speedingPercentage,
            long speedingMillis, float safeDrivingPercentage, long safeDrivingMillis, float brakingPercentage,
            int brakingsCount, float accelerationPercentage, int accelerationsCount, float fcwPercentage,
            int fcwCount) {
        this.tripPoints = tripPoints;
        this.tripStartTimeMillis = tripStartTimeMillis;
        this.tripTotalMillis = tripTotalMillis;
        this.tripScore = tripScore;
        this.distractionsPercentage = distractionsPercentage;
        this.distractionsMillis = distractionsMillis;
        this.speedingPercentage = speedingPercentage;
        this.speedingMillis = speedingMillis;
        this.safeDrivingPercentage = safeDrivingPercentage;
        this.safeDrivingMillis = safeDrivingMillis;
        this.brakingPercentage = brakingPercentage;
        this.brakingsCount = brakingsCount;
        this.accelerationPercentage = accelerationPercentage;
        this.accelerationsCount = accelerationsCount;
        this.fcwPercentage = fcwPercentage;
        this.fcwCount = fcwCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MainTripDetailsPresentModel) {
                MainTripDetailsPresentModel other = (MainTripDetailsPresentModel) obj;
                // Floats are compared with Float.compare rather than ==, so two NaN shares, which
                // a zero-length trip can produce, count as equal, while 0.0 and -0.0 do not; longs
                // and ints use plain equality.
                if (Intrinsics.areEqual(this.tripPoints, other.tripPoints)
                        && this.tripStartTimeMillis == other.tripStartTimeMillis
                        && this.tripTotalMillis == other.tripTotalMillis
                        && this.tripScore == other.tripScore
                        && Float.compare(this.distractionsPercentage, other.distractionsPercentage) == 0
                        && this.distractionsMillis == other.distractionsMillis
                        && Float.compare(this.speedingPercentage, other.speedingPercentage) == 0
                        && this.speedingMillis == other.speedingMillis
                        && Float.compare(this.safeDrivingPercentage, other.safeDrivingPercentage) == 0
                        && this.safeDrivingMillis == other.safeDrivingMillis
                        && Float.compare(this.brakingPercentage, other.brakingPercentage) == 0
                        && this.brakingsCount == other.brakingsCount
                        && Float.compare(this.accelerationPercentage, other.accelerationPercentage) == 0
                        && this.accelerationsCount == other.accelerationsCount
                        && Float.compare(this.fcwPercentage, other.fcwPercentage) == 0
                        && this.fcwCount == other.fcwCount) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the standard 31-multiplier fold over all fields in declaration order; every field
        // compared in equals must stay in this chain for hashes to remain consistent with equals.
        int result = tripPoints != null ? tripPoints.hashCode() : 0;
        // Folds the upper 32 bits into the lower ones, giving the same value as Long.hashCode, so
        // trips that differ only in high bits still hash apart.
        result = result * 31 + (int) (tripStartTimeMillis ^ (tripStartTimeMillis >>> 32));
        result = result * 31 + (int) (tripTotalMillis ^ (tripTotalMillis >>> 32));
        result = result * 31 + tripScore;
        // floatToIntBits matches Float.compare's idea of equality: all NaNs hash alike, while 0.0
        // and -0.0 hash differently, which keeps hashCode consistent with equals.
        result = result * 31 + Float.floatToIntBits(distractionsPercentage);
        result = result * 31 + (int) (distractionsMillis ^ (distractionsMillis >>> 32));
        result = result * 31 + Float.floatToIntBits(speedingPercentage);
        result = result * 31 + (int) (speedingMillis ^ (speedingMillis >>> 32));
        result = result * 31 + Float.floatToIntBits(safeDrivingPercentage);
        result = result * 31 + (int) (safeDrivingMillis ^ (safeDrivingMillis >>> 32));
        result = result * 31 + Float.floatToIntBits(brakingPercentage);
        result = result * 31 + brakingsCount;
        result = result * 31 + Float.floatToIntBits(accelerationPercentage);
        result = result * 31 + accelerationsCount;
        result = result * 31 + Float.floatToIntBits(fcwPercentage);
        result = result * 31 + fcwCount;
        return result;
    }

    @Override
    public String toString() {
        // Produces text in Kotlin data-class style, listing every field by name in constructor
        // order.
        StringBuilder builder = new StringBuilder("MainTripDetailsPresentModel(tripPoints=");
        builder.append(tripPoints);
        builder.append(", tripStartTimeMillis=");
        builder.append(tripStartTimeMillis);
        builder.append(", tripTotalMillis=");
        builder.append(tripTotalMillis);
        builder.append(", tripScore=");
        builder.append(tripScore);
        builder.append(", distractionsPercentage=");
        builder.append(distractionsPercentage);
        builder.append(", distractionsMillis=");
        builder.append(distractionsMillis);
        builder.append(", speedingPercentage=");
        builder.append(speedingPercentage);
        builder.append(", speedingMillis=");
        builder.append(speedingMillis);
        builder.append(", safeDrivingPercentage=");
        builder.append(safeDrivingPercentage);
        builder.append(", safeDrivingMillis=");
        builder.append(safeDrivingMillis);
        builder.append(", brakingPercentage=");
        builder.append(brakingPercentage);
        builder.append(", brakingsCount=");
        builder.append(brakingsCount);
        builder.append(", accelerationPercentage=");
        builder.append(accelerationPercentage);
        builder.append(", accelerationsCount=");
        builder.append(accelerationsCount);
        builder.append(", fcwPercentage=");
        builder.append(fcwPercentage);
        builder.append(", fcwCount=");
        builder.append(fcwCount);
        builder.append(")");
        return builder.toString();
    }
}
