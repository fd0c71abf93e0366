/*
 * Checks that the Firestore-backed trip store pages a user's trips newest first, fetches trips
 * from a given start time, and that two mappers turn trip totals into percentages. Each test signs
 * in a fresh Firebase user, writes trips under that user's uid through TripRepository.userTrips,
 * then reads them back through the static loadTrips/getTrips pair or the instance fetch with a
 * DataCallback. Firebase tasks finish on the main looper, so idle() runs between a write or query
 * and its assertions.
 */
package app.settings.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.drive.charts.MainTripDetailsPresentModel;
import app.drive.charts.TripDetailsMapper;
import app.drive.charts.TripSnapshotMapper;
import app.driving.trip.TripSnapshot;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The trip store (newest first, pages, the user's own trips, trips since a time) and the mapping rules. */
@RunWith(RobolectricTestRunner.class)
public class TripRepositoryTest {
    /**
     * Trips start whole minutes after this fixed time, so their expected order and page boundaries
     * are known in advance.
     */
    private static final long START = 1_700_000_000_000L;
    /**
     * Counts loadTrips callbacks across the test, including the load for the second user.
     */
    private int loaded;

    @Before
    public void signIn() {
        // A new account per test keeps trips saved by other tests, under other uids, out of the
        // results.
        signInNewUser();
    }

    @Test
    public void pagesComeNewestFirstAndHoldOnlyTheSignedInUsersTrips() {
        // Twelve trips make a full page of ten (minutes 11 down to 2) and a second page of two
        // (minutes 1 and 0).
        for (int i = 0; i < 12; i++) {
            save(START + i * 60_000L);
        }
        TripRepository.loadTrips(() -> loaded++);
        idle();
        assertEquals(1, loaded);
        assertEquals(10, TripRepository.getTrips().size());
        assertEquals(START + 11 * 60_000L, (long) TripRepository.getTrips().get(0).getStartMillis());
        assertEquals(START + 2 * 60_000L, (long) TripRepository.getTrips().get(9).getStartMillis());
        // The second load appends the next page, so the list grows to twelve rather than being
        // replaced.
        TripRepository.loadTrips(() -> loaded++);
        idle();
        assertEquals(Arrays.asList(START + 60_000L, START), startTimes(TripRepository.getTrips().subList(10, 12)));

        signInNewUser();
        TripRepository.loadTrips(() -> loaded++);
        idle();
        // Three callbacks: one for each page, plus one for the new user's empty load.
        assertEquals(3, loaded);
        assertTrue(TripRepository.getTrips().isEmpty());
    }

    @Test
    public void fetchGivesTheTripsSinceATimeNewestFirstOrTheEmptyState() {
        for (int i = 0; i < 3; i++) {
            save(START + i * 60_000L);
        }
        Collected since = new Collected();
        // The bound includes its own trip: the trip starting at START + 60 000 is returned, while
        // the one at START is not.
        TripRepository.instance.fetch(START + 60_000L, since);
        Collected none = new Collected();
        TripRepository.instance.fetch(START + 180_000L, none);
        idle();
        assertEquals(Arrays.asList(START + 120_000L, START + 60_000L), startTimes(since.trips));
        // No trip starts at or after START + 180 000, so only showEmptyState runs and onDataLoaded
        // never sets the list.
        assertTrue(none.empty);
        assertNull(none.trips);
    }

    @Test
    public void timesAreSharesOfTheTripAndEachEventAddsAQuarterUpToTheWhole() {
        // Over the 120 000 ms duration, 30 000, 6 000 and 90 000 ms give 25%, 5% and 75%; counts
        // of 3 and 5 at 25 points each give 75 and 125, which is capped at 100.
        MainTripDetailsPresentModel stored = new TripDetailsMapper().map(new MyTripData(null, 70,
                Collections.emptyList(), 120_000L, START, 30_000L, 6_000L, 90_000L, 3, 0L, 0, 0L, 5, 0L, 0, 0L));
        assertEquals(25f, stored.distractionsPercentage, 0.001f);
        assertEquals(5f, stored.speedingPercentage, 0.001f);
        assertEquals(75f, stored.safeDrivingPercentage, 0.001f);
        assertEquals(75f, stored.brakingPercentage, 0.001f);
        assertEquals(100f, stored.accelerationPercentage, 0.001f);
        assertEquals(0f, stored.fcwPercentage, 0.001f);
        assertEquals(START, stored.tripStartTimeMillis);
        assertEquals(70, stored.tripScore);

        // Here the single counted event gives 25% for the forward collision warning, and the empty
        // point list maps to empty tripPoints.
        MainTripDetailsPresentModel live = new TripSnapshotMapper().map(new TripSnapshot(START, START + 120_000L,
                90_000L, 30_000L, 6_000L, 0L, 3, 0L, 0, 0L, 5, 0L, 120_000L, 1, new ArrayList<>(), 70));
        assertTrue(live.tripPoints.isEmpty());
        assertEquals(75f, live.safeDrivingPercentage, 0.001f);
        assertEquals(100f, live.accelerationPercentage, 0.001f);
        assertEquals(25f, live.fcwPercentage, 0.001f);
    }

    /**
     * A null list afterwards shows that onDataLoaded was never called.
     */
    private static class Collected implements TripRepository.DataCallback {
        List<MyTripData> trips;
        boolean empty;

        @Override
        public void showEmptyState() {
            empty = true;
        }

        @Override
        public void onDataLoaded(List<MyTripData> trips) {
            this.trips = trips;
        }
    }

    private static List<Long> startTimes(List<MyTripData> trips) {
        List<Long> times = new ArrayList<>();
        for (MyTripData trip : trips) {
            times.add(trip.getStartMillis());
        }
        return times;
    }

    /**
     * Needs a signed-in user; the write's task is not awaited and completes when the looper is
     * next idled.
     */
    private static void save(long startMillis) {
        TripRepository.userTrips(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance().getCurrentUser().getUid())
                .add(new MyTripData(null, 80, Collections.emptyList(), 60_000L, startMillis, 0L, 0L, 0L, 0, 0L, 0,
                        0L, 0, 0L, 0, 0L));
    }

    /**
     * System.nanoTime makes each email unique, so every call creates and signs in a distinct
     * account.
     */
    private static void signInNewUser() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver" + System.nanoTime() + "@example.com", "secret1");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
