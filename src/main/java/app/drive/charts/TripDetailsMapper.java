package app.drive.charts;

import com.app.devsettings.Mapper;
import app.settings.mapping.TripPoint;
import com.app.settings.mapping.details.TripDetailsData;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TripDetailsMapper implements Mapper<TripDetailsData, MainTripDetailsPresentModel> {
    @Override
    public MainTripDetailsPresentModel map(TripDetailsData tripDetailsData) {
        Intrinsics.checkParameterIsNotNull(tripDetailsData, "from");
        List<TripPoint> tripPoints = tripDetailsData.getTripPoints();
        long tripStartTimeMillis = tripDetailsData.tripStartTimeMillis;
        long tripTotalMillis = tripDetailsData.tripTotalMillis;
        int tripScore = tripDetailsData.tripScore;
        long distractionsMillis = tripDetailsData.distractionsMillis;
        // The total is widened to float so that long divided by float is a float division. Integer
        // division would give 0 for every share below the whole.
        float totalMillis = tripTotalMillis;
        float percent = 100;
        long speedingMillis = tripDetailsData.speedingMillis;
        long safeDrivingMillis = tripDetailsData.safeDrivingMillis;
        // Each counted event adds 25%, capped at 100%
        float brakingPercentage = Math.min(100.0F, (float) tripDetailsData.brakingsCount / 4 * percent);
        int brakingsCount = tripDetailsData.brakingsCount;
        // Worked example: 3 accelerations give 75.0, and 5 give 125.0, which the cap holds at
        // 100.0.
        float accelerationPercentage = Math.min(100.0F, (float) tripDetailsData.accelerationsCount / 4 * percent);
        int accelerationsCount = tripDetailsData.accelerationsCount;
        float fcwPercentage = Math.min(100.0F, (float) tripDetailsData.fcwCount / 4 * percent);
        int fcwCount = tripDetailsData.fcwCount;
        return new MainTripDetailsPresentModel(tripPoints, tripStartTimeMillis, tripTotalMillis, tripScore,
                distractionsMillis / totalMillis * percent, distractionsMillis,
                speedingMillis / totalMillis * percent, speedingMillis,
                safeDrivingMillis / totalMillis * percent, safeDrivingMillis,
                brakingPercentage, brakingsCount, accelerationPercentage, accelerationsCount,
                fcwPercentage, fcwCount);
    }
}
