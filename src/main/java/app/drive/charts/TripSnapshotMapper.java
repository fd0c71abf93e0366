/*
 * Builds the trip details model from a live trip snapshot with the same share formulas as the
 * stored-trip mapper. It turns each recorded location into a route point itself and takes the
 * start time from the moment driving began.
 */
package app.drive.charts;

import com.app.devsettings.Mapper;
import app.driving.trip.TripLocation;
import app.driving.trip.TripSnapshot;
import app.settings.mapping.TripPoint;
import com.google.firebase.firestore.GeoPoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TripSnapshotMapper implements Mapper<TripSnapshot, MainTripDetailsPresentModel> {
    @Override
    public MainTripDetailsPresentModel map(TripSnapshot tripSnapshot) {
        Intrinsics.checkParameterIsNotNull(tripSnapshot, "from");
        List locations = tripSnapshot.tripLocationsList;
        // The list is presized to the location count, and the loop keeps the snapshot's order, one
        // point per location.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(locations, 10));
        Iterator it = locations.iterator();
        while (it.hasNext()) {
            TripLocation tripLocation = (TripLocation) it.next();
            // Each point carries only the coordinates and the location's flags; the two middle
            // fields stay null.
            arrayList.add(new TripPoint(new GeoPoint(tripLocation.location.getLatitude(),
                    tripLocation.location.getLongitude()), null, null, Integer.valueOf(tripLocation.getFlags())));
        }
        List list = (List) arrayList;
        long startDrivingTimeMillis = tripSnapshot.getStartDrivingTimeMillis();
        long tripTotalMillis = tripSnapshot.tripTotalTimeMillis;
        int tripScore = tripSnapshot.getTripScore();
        long distractionsMillis = tripSnapshot.distractionsTimeMillis;
        // As a float, the total makes each time share a float division, and a 0 ms total gives NaN
        // or Infinity rather than throwing. For example, 45000 ms of speeding over 900000 ms gives
        // a speeding share of 5.0.
        float totalMillis = (float) tripSnapshot.tripTotalTimeMillis;
        float percent = 100;
        long speedingMillis = tripSnapshot.overspeedTimeMillis;
        long safeDrivingMillis = tripSnapshot.safeDrivingTimeMillis;
        float safeDrivingPercentage = safeDrivingMillis / totalMillis * percent;
        // Each counted event adds 25%, capped at 100%
        float brakingPercentage = Math.min(100.0F, (float) tripSnapshot.brakingsCount / 4 * percent);
        int brakingsCount = tripSnapshot.brakingsCount;
        float accelerationPercentage = Math.min(100.0F, (float) tripSnapshot.accelerationsCount / 4 * percent);
        int accelerationsCount = tripSnapshot.accelerationsCount;
        float fcwPercentage = Math.min(100.0F, (float) tripSnapshot.fcwCount / 4 * percent);
        int fcwCount = tripSnapshot.fcwCount;
        MainTripDetailsPresentModel mainTripDetailsPresentModel = new MainTripDetailsPresentModel(list,
                startDrivingTimeMillis, tripTotalMillis, tripScore, distractionsMillis / totalMillis * percent,
                distractionsMillis, speedingMillis / totalMillis * percent, speedingMillis, safeDrivingPercentage,
                safeDrivingMillis, brakingPercentage, brakingsCount, accelerationPercentage, accelerationsCount,
                fcwPercentage, fcwCount);
        return mainTripDetailsPresentModel;
    }
}
