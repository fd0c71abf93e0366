package com.talnotix.screens.trip.service

import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.driving.events.TripServiceBinder
import app.overpass.SpeedLimitRepository
import app.prefs.AppPrefs
import app.settings.mapping.MyTripData
import app.settings.mapping.TripRepository
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talnotix.R
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The trip service as the drive tab uses it: created and bound, fed location fixes through the location manager, it
 * starts a trip after sustained speed, reads the speed limit from a local Overpass server, warns of overspeed,
 * counts acceleration and braking, and saves the trip when it ends.
 */
@RunWith(RobolectricTestRunner::class)
class TripServiceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun tracksATripFromLocationFixesAndSavesIt() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AppPrefs.instance.showOverspeedNotification = true
        FirebaseAuth.getInstance().a("driver${System.nanoTime()}@example.com", "secret1")
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody(
            """{"version":0.6,"elements":[{"type":"way","id":7,"nodes":[1,2],"tags":{"highway":"primary","maxspeed":"50"},
               "geometry":[{"lat":52.0,"lon":13.0},{"lat":52.01,"lon":13.0}]}]}"""))
        SpeedLimitRepository.instance.setElements(emptyList())
        SpeedLimitRepository.mirrorUrls.clear()
        SpeedLimitRepository.mirrorUrls.add(server.url("/").toString())
        var needStart = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { needStart++ }
        }, IntentFilter("com.talnotix.NEED_START_TRACKING"))

        val controller = Robolectric.buildService(TripService::class.java).create()
        val service = controller.get()
        val binder = service.onBind(TripService.newIntent(app)) as TripServiceBinder
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val locationLooper = binder.tripLocationHandler.locationThread!!.looper
        val fix = { i: Int, kmh: Float ->
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(
                Location(LocationManager.GPS_PROVIDER).apply {
                    latitude = 52.0 + i * 0.0002
                    longitude = 13.0
                    speed = kmh / 3.6f
                    accuracy = 5f
                    time = 1_700_000_000_000L + i * 1000L
                    elapsedRealtimeNanos = i * 1_000_000_000L
                })
            shadowOf(locationLooper).idle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        // 72 km/h for more than 5 s starts the trip.
        for (i in 0..5) fix(i, 72f)
        assertEquals("a", binder.state)
        fix(6, 72f)
        assertEquals("b", binder.state)
        assertEquals(1, needStart)

        // The speed-limit check asks the local Overpass server for the ways around the position.
        val request = server.takeRequest(10, TimeUnit.SECONDS)!!
        val query = request.body.readUtf8()
        assertTrue(query, query.contains("way(around:32000,52.001") && query.contains("[\"maxspeed\"]"))
        val until = System.currentTimeMillis() + 10_000
        while (SpeedLimitRepository.instance.elements.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val tracker = TripServiceBinder.tripInfoOf(binder)
        assertEquals(50, tracker.speedMonitor.speedLimit)

        // 72 km/h over a 50 limit: the overspeed notification; then a hard acceleration and a hard braking.
        fix(7, 72f)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        assertNotNull(notifications.getNotification(12))
        fix(8, 108f)
        fix(9, 54f)
        assertEquals(1, tracker.accelerationsCount)
        assertEquals(1, tracker.brakingCount)

        // Ending the trip saves it for the signed-in user; the unused service stops itself.
        binder.setDesiredState("d")
        shadowOf(Looper.getMainLooper()).idle()
        val saved = TripRepository.userTrips(FirebaseFirestore.getInstance(), FirebaseAuth.getInstance().b().uid)
            .get().result!!.documents.map { it.toObject(MyTripData::class.java)!! }
        assertEquals(1, saved.size)
        assertEquals(1, saved[0].accelerationsCount)
        assertEquals(1, saved[0].brakingsCount)
        assertEquals(3, saved[0].tripData!!.size)
        assertTrue(shadowOf(service).isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun anUnusedServiceOffersNotGoingToTripAndStops() {
        val app = RuntimeEnvironment.getApplication()
        val cancelled = Robolectric.buildService(TripService::class.java).create()
        val action = shadowOf(cancelled.get()).lastForegroundNotification!!.actions.single()
        assertEquals(app.getString(R.string.not_going_to_trip), action.title)
        action.actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(cancelled.get()).isStoppedBySelf)
        cancelled.destroy()

        // Started without a trip: the check 60 s later stops it.
        val started = Robolectric.buildService(TripService::class.java).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertFalse(shadowOf(started.get()).isStoppedBySelf)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(shadowOf(started.get()).isStoppedBySelf)
        started.destroy()
    }
}
