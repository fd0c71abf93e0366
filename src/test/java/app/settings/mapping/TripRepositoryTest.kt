package app.settings.mapping

import android.os.Looper
import app.drive.charts.TripDetailsMapper
import app.drive.charts.TripSnapshotMapper
import app.driving.trip.TripSnapshot
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The trip store's rules (newest first, pages, the user's own trips, trips since a time) and the mapping rules. */
@RunWith(RobolectricTestRunner::class)
class TripRepositoryTest {
    private val start = 1_700_000_000_000L

    @Before
    fun signIn() = signInNewUser()

    @Test
    fun pagesComeNewestFirstAndHoldOnlyTheSignedInUsersTrips() {
        repeat(12) { save(start + it * 60_000L) }
        var loaded = 0
        TripRepository.loadTrips { loaded++ }
        idle()
        assertEquals(1, loaded)
        assertEquals((11 downTo 2).map { start + it * 60_000L }, TripRepository.getTrips().map { it.startMillis })
        TripRepository.loadTrips { loaded++ }
        idle()
        assertEquals(listOf(start + 60_000L, start), TripRepository.getTrips().drop(10).map { it.startMillis })

        signInNewUser()
        TripRepository.loadTrips { loaded++ }
        idle()
        assertEquals(3, loaded)
        assertTrue(TripRepository.getTrips().isEmpty())
    }

    @Test
    fun fetchGivesTheTripsSinceATimeNewestFirstOrTheEmptyState() {
        repeat(3) { save(start + it * 60_000L) }
        val callback = Collected()
        TripRepository.instance.fetch(start + 60_000L, callback)
        idle()
        assertEquals(listOf(start + 120_000L, start + 60_000L), callback.trips!!.map { it.startMillis })

        val none = Collected()
        TripRepository.instance.fetch(start + 180_000L, none)
        idle()
        assertTrue(none.empty)
        assertNull(none.trips)
    }

    @Test
    fun timesAreSharesOfTheTripAndEachEventAddsAQuarterUpToTheWhole() {
        val model = TripDetailsMapper().map(MyTripData(score = 70, tripData = emptyList(), tripInMillis = 120_000L,
            startMillis = start, distractionsMillis = 30_000L, speedingMillis = 6_000L, safeMillis = 90_000L,
            brakingsCount = 3, accelerationsCount = 5, fcwCount = 0))
        assertEquals(25f, model.distractionsPercentage, 0.001f)
        assertEquals(5f, model.speedingPercentage, 0.001f)
        assertEquals(75f, model.safeDrivingPercentage, 0.001f)
        assertEquals(75f, model.brakingPercentage, 0.001f)
        assertEquals(100f, model.accelerationPercentage, 0.001f)
        assertEquals(0f, model.fcwPercentage, 0.001f)
        assertEquals(start, model.tripStartTimeMillis)
        assertEquals(70, model.tripScore)

        val live = TripSnapshotMapper().map(TripSnapshot(start, start + 120_000L, 90_000L, 30_000L, 6_000L, 0L,
            3, 0L, 0, 0L, 5, 0L, 120_000L, 1, ArrayList(), 70))
        assertTrue(live.tripPoints.isEmpty())
        assertEquals(75f, live.safeDrivingPercentage, 0.001f)
        assertEquals(100f, live.accelerationPercentage, 0.001f)
        assertEquals(25f, live.fcwPercentage, 0.001f)
    }

    private class Collected : TripRepository.DataCallback {
        var trips: List<MyTripData>? = null
        var empty = false
        override fun showEmptyState() { empty = true }
        override fun onDataLoaded(trips: List<MyTripData>) { this.trips = trips }
    }

    private fun save(startMillis: Long) {
        TripRepository.userTrips(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance().b().uid)
            .add(MyTripData(score = 80, tripData = emptyList(), tripInMillis = 60_000L, startMillis = startMillis))
    }

    private fun signInNewUser() {
        FirebaseAuth.getInstance().a("driver${System.nanoTime()}@example.com", "secret1")
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
