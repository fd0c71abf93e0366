/*
 * Robolectric tests that drive a bound TripService's DrivingTracker directly with hand-made fixes,
 * sensor readings and counters, then check acceleration and braking counts, which fixes are
 * stored, the statuses sent to main-thread callbacks, and the score.
 */
package app.driving.trip

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.location.Location
import android.os.Looper
import app.driving.events.MainThreadCallback
import app.driving.events.TripServiceBinder
import com.talnotix.screens.trip.service.TripService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The rules of a trip's tracking: event thresholds, the accuracy and 2 m filters, statuses against the limit, score. */
@RunWith(RobolectricTestRunner::class)
class DrivingRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var binder: TripServiceBinder
    private lateinit var tracker: DrivingTracker

    @Before
    fun startTrip() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        binder = Robolectric.buildService(TripService::class.java).create().get().onBind(null) as TripServiceBinder
        binder.setDesiredState("b")
        // The tracker is taken from the bound binder, so binder calls and direct changes to the
        // tracker act on the same trip.
        tracker = TripServiceBinder.tripInfoOf(binder)
    }

    private fun location(kmh: Double, lat: Double = 52.0, accuracy: Float = 5f) = Location("gps").apply {
        latitude = lat
        longitude = 13.0
        // Location speed is in m/s, so 36 km/h becomes 10.
        speed = (kmh / 3.6).toFloat()
        this.accuracy = accuracy
    }

    /** A fix at kmh 0.8 s after one at previousKmh. */
    private fun after(previousKmh: Int, kmh: Double) {
        // A previous speed and a time 0.8 s back make the change (kmh - previousKmh) / 0.8 km/h
        // per s; going from 45 to 63 gives 22.5.
        tracker.previousSpeed = previousKmh
        tracker.previousTimeNanos = System.nanoTime() - 800_000_000L
        tracker.recordLocation(location(kmh))
    }

    @Test
    fun accelerationAndBrakingFollowTheDeveloperThresholds() {
        // The default thresholds count +22.5 as an acceleration and -11.25 as a braking, but not
        // +4.5.
        after(45, 63.0) // +22.5 km/h per s
        after(63, 54.0) // -11.25
        after(54, 57.6) // +4.5
        assertEquals(1, tracker.accelerationsCount)
        assertEquals(1, tracker.brakingCount)

        // Raising the thresholds to 25 and 12 puts both changes below them, so the counts stay at
        // 1 without the tracker being restarted.
        app.getSharedPreferences("DeveloperOptionsPrefs", Context.MODE_PRIVATE).edit()
            .putInt("accelerationthresholdkmh", 25).putInt("brakingthresholdkmh", 12).commit()
        after(45, 63.0)
        after(63, 54.0)
        assertEquals(1, tracker.accelerationsCount)
        assertEquals(1, tracker.brakingCount)
    }

    @Test
    fun inaccurateFixesAndMovesOf2MetresOrLessAreNotStored() {
        tracker.recordLocation(location(36.0, accuracy = 50f))
        assertEquals(0, tracker.tripLocations.size)
        tracker.recordLocation(location(36.0, lat = 52.0))
        // 0.00001 degrees of latitude is about 1.1 m, which is within the 2 m filter.
        tracker.recordLocation(location(36.0, lat = 52.00001)) // 1.1 m
        assertEquals(1, tracker.tripLocations.size)
        tracker.recordLocation(location(36.0, lat = 52.0002)) // 22 m
        assertEquals(2, tracker.tripLocations.size)
        assertEquals(22.2f, tracker.totalDistance, 0.5f)

        // A fix with a speed accuracy of 3 m/s is expected to change neither the current speed nor
        // the stored points.
        tracker.recordLocation(location(90.0, lat = 52.001).apply { speedAccuracyMetersPerSecond = 3f })
        assertEquals(36, tracker.currentSpeed)
        assertEquals(2, tracker.tripLocations.size)
    }

    @Test
    fun statusesCompareTheSpeedWithTheLimit() {
        val statuses = ArrayList<String>()
        binder.addMainThreadCallback(object : MainThreadCallback {
            override fun onStatus(status: String) {
                statuses.add(status)
            }
        })
        after(90, 90.0)
        tracker.speedMonitor.speedLimit = 50
        after(36, 36.0)
        after(45, 45.0)
        after(54, 54.0)
        // Idling the main looper runs any callbacks posted to it before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("a", "a", "b", "c"), statuses)
    }

    @Test
    fun aCorneringCountsOnceTheReadingsStayOverTheSensorValue() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION)
        val listener = binder.getLinearAccelerationSensor().sensorListener
        val reading = { x: Float ->
            listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, floatArrayOf(x, 6f, 0f)).build())
        }
        repeat(12) { reading(9f) } // |(9, 6, 0)| = 10.8, over the default 10
        assertEquals(0, tracker.corneringCount)
        // Twelve readings over the value count nothing; the next five bring the first cornering.
        repeat(5) { reading(9f) }
        assertEquals(1, tracker.corneringCount)
        // (0, 6, 0) has magnitude 6, which is under the value, so it ends the run; a fresh run of
        // 13 readings counts again.
        reading(0f)
        repeat(13) { reading(9f) }
        assertEquals(2, tracker.corneringCount)
    }

    @Test
    fun scoreLosesFivePerBrakingAndTenTimesTheAccelerationsShare() {
        tracker.brakingCount = 2
        tracker.tripState.samples = 100
        // 100 minus 5 per braking gives 100 - 2 × 5 = 90.
        assertEquals(90, binder.getTripStatus().tripScore)
        tracker.tripState.accelerationEvents = 5
        // Five acceleration events in 100 samples take off 10 more.
        assertEquals(80, binder.getTripStatus().tripScore)
    }
}
