/*
 * Converts a stored trip record into the details model that the view model shows on screen 5,
 * copying raw times and counts and deriving percentage shares from them.
 */
package app.drive.charts;

import com.app.devsettings.Mapper;
import app.settings.mapping.TripPoint;
import app.settings.mapping.MyTripData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TripDetailsMapper implements Mapper<MyTripData, MainTripDetailsPresentModel> {
    @Override
    public MainTripDetailsPresentModel map(MyTripData tripDetailsData) {
        Intrinsics.checkParameterIsNotNull(tripDetailsData, "from");
        List<TripPoint> tripPoints = tripDetailsData.getTripData();
        long tripStartTimeMillis = tripDetailsData.getStartMillis();
        long tripTotalMillis = tripDetailsData.getTripInMillis();
        int tripScore = tripDetailsData.getScore();
        long distractionsMillis = tripDetailsData.getDistractionsMillis();
        // As a float, the total makes each share a floating-point division; for example, 30000 ms
        // of distraction in a 600000 ms trip gives 5.0, and a zero total yields NaN or Infinity
        // instead of an exception.
        float totalMillis = tripTotalMillis;
        float percent = 100;
        long speedingMillis = tripDetailsData.getSpeedingMillis();
        long safeDrivingMillis = tripDetailsData.getSafeMillis();
        // Each counted event adds 25%, capped at 100%
        float brakingPercentage = Math.min(100.0F, (float) tripDetailsData.getBrakingsCount() / 4 * percent);
        int brakingsCount = tripDetailsData.getBrakingsCount();
        float accelerationPercentage = Math.min(100.0F, (float) tripDetailsData.getAccelerationsCount() / 4 * percent);
        int accelerationsCount = tripDetailsData.getAccelerationsCount();
        float fcwPercentage = Math.min(100.0F, (float) tripDetailsData.getFcwCount() / 4 * percent);
        int fcwCount = tripDetailsData.getFcwCount();
        return new MainTripDetailsPresentModel(tripPoints, tripStartTimeMillis, tripTotalMillis, tripScore,
                distractionsMillis / totalMillis * percent, distractionsMillis,
                speedingMillis / totalMillis * percent, speedingMillis,
                safeDrivingMillis / totalMillis * percent, safeDrivingMillis,
                brakingPercentage, brakingsCount, accelerationPercentage, accelerationsCount,
                fcwPercentage, fcwCount);
    }
}
