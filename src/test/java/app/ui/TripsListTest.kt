package app.ui

import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.driving.trip.TripLocation
import app.driving.trip.TripSnapshot
import com.app.screens.trip.service.DrivingEventSource
import com.github.mikephil.charting.charts.PieChart
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talnotix.R
import com.talnotix.activities.main.MainActivityV2
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Job 12 (display) and 13: the trips the service saved, on the home tab and the details tab. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TripsListTest {
    private val dateFormat = SimpleDateFormat("MMM d, h:mm a", Locale.US)

    @Before
    fun signInWithoutNetwork() {
        // no network: the maps never ask a tile server
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        FirebaseAuth.getInstance().a("driver${System.nanoTime()}@example.com", "secret1")
        idle()
    }

    @Test
    fun savedTripsAreListedNewestFirstAndATapShowsThatTripsDetails() {
        val start = 1_700_000_000_000L
        save(start, score = 87, brakings = 3)
        save(start + 86_400_000L, score = 42, brakings = 5)
        val activity = openHomeTab()

        val list = activity.secondTabFragment.requireView().findViewById<RecyclerView>(R.id.tripsList)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(dateFormat.format(start + 86_400_000L), rows[0].findViewById<TextView>(R.id.tvDate).text.toString())
        assertEquals(dateFormat.format(start), rows[1].findViewById<TextView>(R.id.tvDate).text.toString())
        assertTrue(drawsText(rows[0].findViewById(R.id.mapView), "42"))
        assertTrue(drawsText(rows[1].findViewById(R.id.mapView), "87"))

        rows[1].findViewById<View>(R.id.mapclick).performClick()
        idle()
        val details = activity.thirdTabFragment
        assertTrue(details.isVisible)
        assertEquals("1h 30m", details.tvDriveTime.text.toString())
        assertEquals(dateFormat.format(start), details.tvDate.text.toString())
        assertTrue(drawsText(details.mapView, "87"))
        assertEquals(66.67f, slice(details.safeDrivingChart), 0.01f)
        assertEquals(16.67f, slice(details.distractionsChart), 0.01f)
        assertEquals(20f, slice(details.speedingChart), 0.01f)
        assertEquals(75f, slice(details.brakingChart), 0.01f)
        assertEquals(25f, slice(details.accelerationChart), 0.01f)
        assertEquals(50f, slice(details.fcwChart), 0.01f)
        assertEquals("3", details.brakingChart.centerText.toString())
    }

    @Test
    fun withNoTripsTheNoTripsViewShows() {
        val view = openHomeTab().secondTabFragment.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.noTrips).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.tripsList).visibility)
    }

    private fun openHomeTab(): MainActivityV2 {
        val activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        activity.findViewById<View>(R.id.home_menu_btn).performClick()
        idle()
        return activity
    }

    /** A trip of 1h 30m: 1h safe, 15 min distracted, 18 min speeding, 1 acceleration, 2 car-ahead warnings. */
    private fun save(start: Long, score: Int, brakings: Int) {
        val locations = arrayListOf(location(52.52, 13.40), location(52.53, 13.42))
        DrivingEventSource(FirebaseAuth.getInstance(), FirebaseFirestore.getInstance()).saveTrip(
            TripSnapshot(start, start + 5_400_000L, 3_600_000L, 900_000L, 1_080_000L, 0L, brakings, 0L, 0, 0L,
                1, 0L, 5_400_000L, 2, locations, score))
    }

    private fun location(latitude: Double, longitude: Double) =
        TripLocation(Location("gps").apply { this.latitude = latitude; this.longitude = longitude }, 0)

    private fun slice(chart: PieChart) = chart.data.dataSets[0].values[0].y

    /** Whether one of the map's markers shows the text, drawn as the map draws it. */
    private fun drawsText(map: MapView, text: String) = map.overlays.filterIsInstance<Marker>().any {
        val expected = Marker(map)
        expected.textLabelFontSize = it.textLabelFontSize
        expected.textLabelBackgroundColor = it.textLabelBackgroundColor
        expected.textLabelForegroundColor = it.textLabelForegroundColor
        expected.setTextIcon(text)
        (it.icon as? BitmapDrawable)?.bitmap?.sameAs((expected.icon as BitmapDrawable).bitmap) == true
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}
