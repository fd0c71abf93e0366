/*
 * Holds the figures of one trip: start and end times, time totals for safe driving, distractions,
 * overspeed and their overlap, counts and times for brakings, corneringsand accelerations,
 * fcwCount, total time, the kept path and a score. Every field is final and set once by the single
 * constructor, which rejects only a null path list. equals, hashCode and toString each cover all
 * 16 fields, so a new field must be added to all three to keep equal objects hashing alike.
 */
package app.driving.trip;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TripSnapshot {

    /**
     * Stored as the very list passed in, so later changes to that list show up in this snapshot
     * and in its equals and hashCode.
     */
    public final List<TripLocation> tripLocationsList;
    /**
     * Counts sit beside their time totals: corneringsCount with corneringTimeMillis, and likewise
     * for brakings and accelerations.
     */
    public final int corneringsCount;
    //in millis
    public final long corneringTimeMillis;
    public final int brakingsCount;
    public final long brakingTimeMillis;
    public final int accelerationsCount;
    public final long accelerationTimeMillis;
    public final int fcwCount;
    public final int tripScore;

    public final long getStartDrivingTimeMillis() {
        return this.startDrivingTimeMillis;
    }

    public final int getTripScore() {
        return this.tripScore;

    }

    public final long startDrivingTimeMillis;
    public final long endDrivingTimeMillis;
    //in millis
    public final long safeDrivingTimeMillis;
    public final long distractionsTimeMillis;
    public final long overspeedTimeMillis;
    public final long overspeedAndDistractionsOverlapTimeMillis;

    /**
     * Filled from the constructor's drivingTimeMillis argument, the thirteenth.
     */
    public final long tripTotalTimeMillis;

    /**
     * Takes 16 positional values, many of them long, in an order unlike the field declarations:
     * start, end, safe, distractions, overspeed, overlap, then braking count and time, cornering
     * count and time, acceleration count and time, total time, fcwCount, path, score; swapping two
     * longs still compiles, so match callers against this order.
     */
    public TripSnapshot(long startDrivingTimeMillis, long endDrivingTimeMillis, long safeDrivingTimeMillis,
                        long distractionsTimeMillis, long overspeedTimeMillis,
                        long overlapTimeMillis, int brakingsCount,
                        long brakingTimeMillis, int corneringsCount,
                        long corneringTimeMillis, int accelerationsCount,
                        long accelerationTimeMillis, long drivingTimeMillis,
                        int fcwCount, List<TripLocation> tripLocationsList,
                        int tripScore) {
        // A null list throws before any field is set.
        if (tripLocationsList == null) {
            Intrinsics.checkNotNullParameter(tripLocationsList, "tripLocationsList");
            throw null;
        } else {
            this.startDrivingTimeMillis = startDrivingTimeMillis;
            this.endDrivingTimeMillis = endDrivingTimeMillis;
            this.safeDrivingTimeMillis = safeDrivingTimeMillis;
            this.distractionsTimeMillis = distractionsTimeMillis;
            this.overspeedTimeMillis = overspeedTimeMillis;
            // The overlapTimeMillis argument lands in overspeedAndDistractionsOverlapTimeMillis.
            this.overspeedAndDistractionsOverlapTimeMillis = overlapTimeMillis;
            this.brakingsCount = brakingsCount;
            this.brakingTimeMillis = brakingTimeMillis;
            this.corneringsCount = corneringsCount;
            this.corneringTimeMillis = corneringTimeMillis;
            this.accelerationsCount = accelerationsCount;
            this.accelerationTimeMillis = accelerationTimeMillis;
            this.tripTotalTimeMillis = drivingTimeMillis;
            this.fcwCount = fcwCount;
            this.tripLocationsList = tripLocationsList;
            this.tripScore = tripScore;
        }

    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise another TripSnapshot must match on every
        // field, with the path compared by List.equals.
        if (this != other) {
            if (other instanceof TripSnapshot) {
                TripSnapshot that = (TripSnapshot) other;
                if (this.startDrivingTimeMillis == that.startDrivingTimeMillis &&
                        this.endDrivingTimeMillis == that.endDrivingTimeMillis &&
                        this.safeDrivingTimeMillis == that.safeDrivingTimeMillis &&
                        this.distractionsTimeMillis == that.distractionsTimeMillis &&
                        this.overspeedTimeMillis == that.overspeedTimeMillis &&
                        this.overspeedAndDistractionsOverlapTimeMillis == that.overspeedAndDistractionsOverlapTimeMillis &&
                        this.brakingsCount == that.brakingsCount &&
                        this.brakingTimeMillis == that.brakingTimeMillis &&
                        this.corneringsCount == that.corneringsCount &&
                        this.corneringTimeMillis == that.corneringTimeMillis &&
                        this.accelerationsCount == that.accelerationsCount &&
                        this.accelerationTimeMillis == that.accelerationTimeMillis &&
                        this.tripTotalTimeMillis == that.tripTotalTimeMillis &&
                        this.fcwCount == that.fcwCount &&
                        Intrinsics.areEqual(this.tripLocationsList, that.tripLocationsList) &&
                        this.tripScore == that.tripScore) {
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
        // Each long is folded to an int as v ^ (v >>> 32), since >>> binds tighter than ^: e.g.
        // 4294967301, which is 2^32 + 5, folds its low bits 5 with the high 1 to give 4. Folded
        // values and int fields are combined as result * 31 + next, in constructor order.
        int result = (int) (this.startDrivingTimeMillis ^ this.startDrivingTimeMillis >>> 32);
        result = (result * 31 +
                (int) (this.endDrivingTimeMillis ^ this.endDrivingTimeMillis >>> 32))
                * 31 +
                (int) (this.safeDrivingTimeMillis ^ this.safeDrivingTimeMillis >>> 32);
        result = (result * 31 +
                (int) (this.distractionsTimeMillis ^ this.distractionsTimeMillis >>> 32))
                * 31 +
                (int) (this.overspeedTimeMillis ^ this.overspeedTimeMillis >>> 32);
        result = (result * 31 +
                (int) (this.overspeedAndDistractionsOverlapTimeMillis ^ this.overspeedAndDistractionsOverlapTimeMillis >>> 32))
                * 31 + this.brakingsCount;

        // The trailing * 31 here and below is the multiplier for the next field, which is added at
        // the start of the following statement.
        result = ((result * 31 +
                (int) (this.brakingTimeMillis ^ this.brakingTimeMillis >>> 32)) * 31
                + this.corneringsCount)
                * 31;

        result = ((result +
                (int) (this.corneringTimeMillis ^ this.corneringTimeMillis >>> 32)) * 31
                + this.accelerationsCount)
                * 31;

        result = (((result +
                (int) (this.accelerationTimeMillis ^ this.accelerationTimeMillis >>> 32)) * 31 +
                (int) (this.tripTotalTimeMillis ^ this.tripTotalTimeMillis >>> 32)) * 31 + this.fcwCount) * 31;

        List locations = this.tripLocationsList;

        // A null list would hash as 0, and tripScore closes the chain without a final multiply.
        return (result + (locations != null ? locations.hashCode() : 0)) * 31 + this.tripScore;
    }

    @Override
    public String toString() {

        // Lists all fields in constructor order; the path prints through each TripLocation's own
        // toString.
        return "TripSnapshot(" +
                "startDrivingTimeMillis=" + this.startDrivingTimeMillis +
                ", endDrivingTimeMillis=" + this.endDrivingTimeMillis +
                ", safeDrivingTimeMillis=" + this.safeDrivingTimeMillis +
                ", distractionsTimeMillis=" + this.distractionsTimeMillis +
                ", overspeedTimeMillis=" + this.overspeedTimeMillis +
                ", overspeedAndDistractionsOverlapTimeMillis=" + this.overspeedAndDistractionsOverlapTimeMillis +
                ", brakingsCount=" + this.brakingsCount +
                ", brakingTimeMillis=" + this.brakingTimeMillis +
                ", corneringsCount=" + this.corneringsCount +
                ", corneringTimeMillis=" + this.corneringTimeMillis +
                ", accelerationsCount=" + this.accelerationsCount +
                ", accelerationTimeMillis=" + this.accelerationTimeMillis +
                ", tripTotalTimeMillis=" + this.tripTotalTimeMillis +
                ", fcwCount=" + this.fcwCount +
                ", tripLocationsList=" + this.tripLocationsList +
                ", tripScore=" + this.tripScore + ")";
    }

}
