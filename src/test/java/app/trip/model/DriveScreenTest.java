package app.trip.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.camera.camera2.impl.Camera;
import androidx.camera.core.CameraX;
import androidx.camera.core.ImageProxy;

import app.detection.ObjectDetector;
import app.devsettings.AlarmSoundPlayer;
import app.devsettings.TextRecognizer;
import app.devsettings.ViewIds;
import app.driving.events.OverlayState;
import app.driving.events.TripServiceBinder;
import app.overpass.SpeedLimitRepository;
import app.prefs.AppPrefs;

import com.google.firebase.auth.FirebaseAuth;
import com.talnotix.R;
import com.talnotix.activities.CreateAccountActivity;
import com.talnotix.activities.main.MainActivityV2;
import com.talnotix.screens.trip.service.TripService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Jobs 10 and 11: the drive tab with the trip service, and the forward collision warning from camera frames. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DriveScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer overpass = new MockWebServer();
    private ActivityController<MainActivityV2> controller;
    private long fixTime = 1_000_000L;

    @Before
    public void setUp() throws Exception {
        overpass.enqueue(new MockResponse().setBody("{\"elements\":[{\"type\":\"way\",\"tags\":{\"maxspeed\":\"50\"},"
                + "\"geometry\":[{\"lat\":51.5,\"lon\":-0.12}]}]}"));
        overpass.start();
        SpeedLimitRepository.mirrorUrls.clear();
        SpeedLimitRepository.mirrorUrls.add(overpass.url("/").toString());
        // no network: the maps never ask a tile server
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        AppPrefs.instance.setMeasurement("mph");
        AlarmSoundPlayer.instance.alarmBlocked = false;
        AppPrefs.instance.setShowOverspeedNotification(true);
    }

    @After
    public void tearDown() throws Exception {
        // Releases the camera stand-in's use cases bound to this activity's drive tab.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        overpass.shutdown();
    }

    /** The service is created and bound as the drive tab binds it; the launcher opens the main screen signed in. */
    private MainActivityV2 openDriveTab(TripServiceBinder[] binder) {
        TripService service = Robolectric.buildService(TripService.class).create().get();
        binder[0] = (TripServiceBinder) service.onBind(TripService.Companion.newIntent(app));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TripService.class), binder[0]);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("driver@example.com", "password1");
        auth.signInWithEmailAndPassword("driver@example.com", "password1");
        CreateAccountActivity launcher = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivityV2.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Frames, fixes and detections run on their own threads; the main looper is idled while waiting. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Asked once a round: a condition that pushes a frame must not be asked again for the verdict.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    /** A GPS fix one second after the previous one, at 54 km/h. */
    private void feedFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(-0.12);
        fix.setSpeed(15f);
        fix.setAccuracy(5f);
        fix.setSpeedAccuracyMetersPerSecond(0.5f);
        fix.setTime(fixTime += 1000);
        fix.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /** A grey 640x480 YUV420 frame from the back camera of the CameraX stand-in. */
    private static void pushFrame() {
        ImageProxy frame = new ImageProxy() {
            private final PlaneProxy[] planes = {plane(640, 640 * 480), plane(320, 320 * 240), plane(320, 320 * 240)};

            @Override public int getWidth() { return 640; }
            @Override public int getHeight() { return 480; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public void close() { }
        };
        ((Camera) CameraX.INSTANCE.mCameraRepository.getCamera("0")).deliverFrame(frame);
    }

    private static ImageProxy.PlaneProxy plane(int rowStride, int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }

    private static void detect(OverlayState state, RectF box) {
        ((ObjectDetector) state.getDetector()).setDetections(
                Collections.singletonList(new TextRecognizer.TextBlock("car", null, 0.9f, box)));
    }

    @Test
    public void driveTabShowsTheTripAndWarnsOfACloseCar() throws Exception {
        TripServiceBinder[] binder = new TripServiceBinder[1];
        MainActivityV2 activity = openDriveTab(binder);
        TripFragment fragment = activity.fourthTabFragment;
        View root = fragment.requireView();
        TextView speed = root.findViewById(ViewIds.current_speed_tv);
        TextView status = root.findViewById(ViewIds.status_tv);
        assertEquals(app.getString(R.string.trip_screen_mount_phone), status.getText().toString());

        // Sustained speed starts the trip; the speed shows in mph and the driving time ticks.
        for (int i = 0; i < 8; i++) {
            feedFix(51.5 + i * 0.0002);
        }
        waitFor(() -> "34".equals(speed.getText().toString()) && status.getVisibility() == View.GONE);
        assertEquals("b", binder[0].getState());
        assertEquals(View.GONE, activity.getNavigationLayout().getVisibility());
        assertEquals("mph", ((TextView) root.findViewById(ViewIds.speed_metric_tv)).getText().toString());
        advance(5000);
        TextView time = root.findViewById(ViewIds.time_tv);
        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString().matches("00:0\\d"));

        // The Overpass way gives the 50 km/h limit badge (31 mph); 54 km/h is over it: red speed and a toast.
        waitFor(() -> {
            advance(5000);
            return root.findViewById(R.id.speed_limit_layout).getVisibility() == View.VISIBLE;
        });
        assertEquals("31", ((TextView) root.findViewById(R.id.tvSpeedLimit)).getText().toString());
        feedFix(51.5016);
        waitFor(() -> speed.getCurrentTextColor() == app.getColor(R.color.tractor_red));
        assertEquals(app.getString(R.string.trip_screen_speed_limit_exceeded), ShadowToast.getTextOfLatestToast());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(notifications).getNotification(12));

        // Camera frames: the first sets the detector up, the next ones are detected. A far car does not warn.
        OverlayState state = binder[0].getTripTracker();
        View carAhead = root.findViewById(ViewIds.car_behind_img);
        detect(state, new RectF(135, 140, 165, 160));
        pushFrame();
        waitFor(() -> fragment.viewPending);
        pushFrame();
        waitFor(() -> !state.getTracker().getTrackedObjects().isEmpty() && !state.isProcessing());
        idle();
        assertEquals(View.GONE, carAhead.getVisibility());
        assertFalse(shadowOf(AlarmSoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.alarm));

        // A close car at speed: the car-ahead warning and its alarm.
        detect(state, new RectF(50, 100, 250, 250));
        waitFor(() -> {
            if (fragment.enabledFlag && !state.isProcessing()) {
                pushFrame();
            }
            return carAhead.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.danger_image).getVisibility());
        assertTrue(shadowOf(AlarmSoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.alarm));

        // A tap shows the end-trip button; it ends the trip and its snapshot becomes the trip-details tab.
        root.performClick();
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.end_trip_layout).getVisibility());
        root.findViewById(ViewIds.end_trip_btn).performClick();
        waitFor(() -> activity.getCurrentFragment() == activity.thirdTabFragment);
        assertEquals("d", binder[0].getState());
        assertFalse(activity.thirdTabFragment.isHidden());
        assertFalse(activity.thirdTabFragment.mapView.getOverlays().isEmpty());
        assertEquals(app.getString(R.string.trip_screen_mount_phone), status.getText().toString());
        // The ended trip reaches the main screen: the menu is back and the overspeed notification is gone.
        assertEquals(View.VISIBLE, activity.getNavigationLayout().getVisibility());
        assertNull(shadowOf(notifications).getNotification(12));
    }

    /** Pushes frames until the detector has run on the given number of them, or the car-ahead image shows. */
    private static void detectFrames(TripFragment fragment, OverlayState state, View carAhead, int count)
            throws InterruptedException {
        int until = state.getFrameCount() + count;
        waitFor(() -> {
            if (fragment.enabledFlag && !state.isProcessing()) {
                pushFrame();
            }
            return carAhead.getVisibility() == View.VISIBLE || (state.getFrameCount() >= until && !state.isProcessing());
        });
        idle();
    }

    @Test
    public void passengerModeTurnsCarDetectionOffUntilTheTripGoesOn() throws Exception {
        TripServiceBinder[] binder = new TripServiceBinder[1];
        MainActivityV2 activity = openDriveTab(binder);
        TripFragment fragment = activity.fourthTabFragment;
        View root = fragment.requireView();
        View carAhead = root.findViewById(ViewIds.car_behind_img);
        OverlayState state = binder[0].getTripTracker();
        for (int i = 0; i < 8; i++) {
            feedFix(51.5 + i * 0.0002);
        }
        waitFor(() -> "b".equals(binder[0].getState()));
        pushFrame();
        waitFor(() -> fragment.viewPending);

        // "I am a passenger": a close car gives no warning and no alarm.
        root.findViewById(ViewIds.passenger_btn).performClick();
        idle();
        assertEquals("c", binder[0].getState());
        assertEquals(app.getString(R.string.trip_screen_car_detection_disabled_passenger),
                ((TextView) root.findViewById(ViewIds.status_tv)).getText().toString());
        detect(state, new RectF(50, 100, 250, 250));
        detectFrames(fragment, state, carAhead, 4);
        assertEquals(View.GONE, carAhead.getVisibility());
        assertFalse(shadowOf(AlarmSoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.alarm));

        // Sustained speed takes the trip back to "b": the close car warns again.
        for (int i = 8; i < 16; i++) {
            feedFix(51.5 + i * 0.0002);
        }
        waitFor(() -> "b".equals(binder[0].getState()));
        detectFrames(fragment, state, carAhead, 20);
        assertEquals(View.VISIBLE, carAhead.getVisibility());
        assertTrue(shadowOf(AlarmSoundPlayer.instance.soundPool).wasResourcePlayed(R.raw.alarm));
    }

    @Test
    public void speedUnitFollowsTheMeasurement() {
        TripServiceBinder[] binder = new TripServiceBinder[1];
        TripFragment fragment = openDriveTab(binder).fourthTabFragment;
        TripViewModel viewModel = fragment.viewModel;
        TripServiceCallback callback = new TripServiceCallback(viewModel);
        TextView speed = fragment.requireView().findViewById(ViewIds.current_speed_tv);
        AppPrefs.instance.setMeasurement("km/h");
        callback.onCount(100);
        assertEquals("100", speed.getText().toString());
        assertEquals(app.getString(R.string.speed_in_km_h),
                ((TextView) fragment.requireView().findViewById(ViewIds.speed_metric_tv)).getText().toString());
        AppPrefs.instance.setMeasurement("mph");
        callback.onCount(100);
        assertEquals("62", speed.getText().toString());
    }

    @Test
    public void aViewMadeAgainHandlesEachUpdateOnce() {
        TripFragment fragment = openDriveTab(new TripServiceBinder[1]).fourthTabFragment;
        // Detached and attached again, the tab makes its view again.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        // A tap with GPS off: one "GPS disabled" toast.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ShadowToast.reset();
        fragment.requireView().performClick();
        idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.trip_screen_gps_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewTripServiceRunsTheActionsQueuedForTheStoppedOne() {
        TripViewModel viewModel = new TripViewModel(app);
        ServiceController<TripService> stopped = Robolectric.buildService(TripService.class).create();
        viewModel.getServiceConnection().onServiceConnected(null, stopped.get().onBind(TripService.Companion.newIntent(app)));
        stopped.destroy();
        // Passenger mode while no service runs waits for the next one.
        viewModel.setTrackingEnabled(false);
        TripServiceBinder next = (TripServiceBinder) Robolectric.buildService(TripService.class).create().get()
                .onBind(TripService.Companion.newIntent(app));
        viewModel.getServiceConnection().onServiceConnected(null, next);
        assertFalse(next.getTripTracker().isTrackingEnabled());
    }

    @Test
    public void fcwRuleUsesScreenShareOrDistance() {
        TripService service = Robolectric.buildService(TripService.class).create().get();
        OverlayState state = ((TripServiceBinder) service.onBind(TripService.Companion.newIntent(app))).getTripTracker();
        // Screen share: at 54 km/h the medium sensitivity 0.1 times the table's 2.22 needs 22% of the view.
        assertTrue(state.isTooClose(110f, 480f, 54));
        assertFalse(state.isTooClose(100f, 480f, 54));
        // Below the minimum speed for FCW (16 km/h) nothing warns; at 150 km/h a tenth of that share does.
        assertFalse(state.isTooClose(470f, 480f, 10));
        assertTrue(state.isTooClose(5f, 480f, 150));
        // The needed share is capped at the max screen share.
        app.getSharedPreferences("DeveloperOptionsPrefs", 0).edit()
                .putFloat("fcwdetectedobjectmaxscreenpercentage", 0.1f).commit();
        assertTrue(state.isTooClose(50f, 480f, 54));
        // The distance formula: 1.85 m x 4 mm focal length x 137 px/mm / 100 px = 10 m, under 2 s at 54 km/h (30 m).
        app.getSharedPreferences("DeveloperOptionsPrefs", 0).edit().putBoolean("fcwusenewformula", true).commit();
        state.setFocalLength(4f);
        assertTrue(state.isTooClose(100f, 480f, 54));
        assertFalse(state.isTooClose(30f, 480f, 54));
    }

    @Test
    public void carAheadWarningBlinksThenHidesWithoutDetections() throws Exception {
        TripViewModel viewModel = new TripViewModel(app);
        TripServiceCallback callback = new TripServiceCallback(viewModel);
        callback.onStart();
        assertEquals(new TripCarAheadPresentModel(true, true), viewModel.getCarAhead().getValue());
        advance(250);
        assertEquals(new TripCarAheadPresentModel(false, false), viewModel.getCarAhead().getValue());
        // Eight blinks, then "stop_blinking"; a car still detected keeps the warning on.
        advance(3250);
        callback.onStart();
        advance(250);
        assertEquals("stop_blinking", viewModel.getStatus().getValue().data);
        assertEquals(new TripCarAheadPresentModel(true, true), viewModel.getCarAhead().getValue());
        // 250 ms without a detection hides it; the next detection blinks again from the start.
        Thread.sleep(300);
        advance(250);
        assertEquals(new TripCarAheadPresentModel(false, false), viewModel.getCarAhead().getValue());
        callback.onStart();
        assertEquals(1, viewModel.blinkCount);
    }
}
