/*
 * Robolectric tests of the main screen, run with native graphics. start() signs a user in and
 * binds a TripService built by Robolectric. It then builds MainActivityV2 from the intent the
 * launcher starts, so every test begins on the signed-in user's route. Tests act through clicks,
 * the view model's live data and direct calls to the screen's callbacks. Those callbacks are
 * onTripData, onTripSelected, onMessage, onKeyDown and onRequestPermissionsResult. After idling
 * the main looper, the tests check which of the five tab fragments is visible, toasts, the
 * analytics tracker's counters, permission requests and network receivers. AppPrefs.instance is
 * shared across tests, so the picture-in-picture test sets overlay mode to false before and after.
 */
package com.talnotix.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.devsettings.ViewIds;
import app.drive.charts.MainAnalyticsTracker;
import app.drive.charts.MainInteractorImpl;
import app.drive.charts.MainScreenPresentModel;
import app.drive.charts.MainViewModel;
import app.driving.trip.TripSnapshot;
import app.prefs.AppPrefs;
import app.settings.mapping.MyTripData;
import app.settings.mapping.TripPoint;

import com.app.devsettings.Resource;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.GeoPoint;
import com.talnotix.R;
import com.talnotix.activities.CreateAccountActivity;
import com.talnotix.screens.trip.service.TripService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 7: the main screen's tabs, events, rewards, Back, permissions, hardware keys and picture-in-picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /** Signs in and opens the launcher, which forwards a signed-in user to the main screen (its trip service bound). */
    private static ActivityController<MainActivityV2> start() {
        Application app = RuntimeEnvironment.getApplication();
        // no network: the maps never ask a tile server
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The service is created here rather than by the system.
        TripService service = Robolectric.buildService(TripService.class).create().get();
        // Registering the binder from onBind means the screen's bind request to TripService
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TripService.class),
                service.onBind(TripService.Companion.newIntent(app)));
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("driver@example.com", "password1");
        // The explicit sign-in leaves this user signed in whatever state earlier tests left
        // behind.
        auth.signInWithEmailAndPassword("driver@example.com", "password1");
        CreateAccountActivity launcher = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // The launcher has to forward to the main screen, or no test would start from the real
        // route.
        assertEquals(MainActivityV2.class.getName(), intent.getComponent().getClassName());
        // Passing the launcher's intent gives the main screen the extras it was started with.
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class, intent).setup();
        idle();
        return controller;
    }

    /**
     * Runs every task due now on the paused main looper, such as live-data updates and posted
     * fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one tab shown is the expected one, and it is the current fragment. */
    private static void assertShown(MainActivityV2 activity, Fragment expected) {
        // Every tab is listed so that exactly one is checked as visible and the other four as
        // hidden.
        Fragment[] tabs = {activity.firstTabFragment, activity.secondTabFragment, activity.thirdTabFragment,
                activity.fourthTabFragment, activity.fifthTabFragment};
        for (Fragment tab : tabs) {
            // The class name is the failure message, so a failure names the wrong fragment.
            assertEquals(tab.getClass().getSimpleName(), tab != expected, tab.isHidden());
        }
        assertSame(expected, activity.getCurrentFragment());
    }

    @Test
    public void menuButtonsShowTheirTabs() {
        MainActivityV2 activity = start().get();
        // The screen opens on the drive tab.
        assertShown(activity, activity.fourthTabFragment);
        int[] buttons = {R.id.home_menu_btn, R.id.trends_menu_btn, R.id.drive_menu_btn, R.id.settings_menu_btn};
        // Buttons map in order: home to the second tab, trends to the fifth, drive to the fourth
        // and settings to the first.
        Fragment[] tabs = {activity.secondTabFragment, activity.fifthTabFragment, activity.fourthTabFragment,
                activity.firstTabFragment};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle();
            assertShown(activity, tabs[i]);
        }
        // Trends was clicked once in the loop, so its count is 1. The value is boxed to compare
        // with the Integer the map returns.
        assertEquals(Integer.valueOf(1), ((MainInteractorImpl) activity.getViewModel().getInteractor())
                .getAnalyticsTracker().tabClicks.get("trends"));
    }

    @Test
    public void viewModelEventsReachTheScreen() {
        MainActivityV2 activity = start().get();
        // ShowDrivingMode (drive tab opened from another tab) sets the drive tab's speed unit.
        AppPrefs.instance.setMeasurement("km/h");
        activity.findViewById(R.id.home_menu_btn).performClick();
        activity.findViewById(R.id.drive_menu_btn).performClick();
        idle();
        // km/h gives a speed factor of exactly 1.0, with no tolerance.
        assertEquals(1.0, activity.fourthTabFragment.speedFactor, 0.0);

        // A finished trip without locations: ShowMessage and the trips tab.
        activity.onTripData(new TripSnapshot(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, new ArrayList<>(), 0));
        idle();
        assertEquals(activity.getString(R.string.there_are_no_locations_for_trip), ShadowToast.getTextOfLatestToast());
        // The trips tab is the second tab fragment.
        assertShown(activity, activity.secondTabFragment);

        // A selected trip: UpdateTripDetails fills the details tab, which is shown.
        TripPoint point = new TripPoint(new GeoPoint(51.5, -0.12), null, null, 0);
        // Two identical points make up the trip's locations.
        activity.onTripSelected(new MyTripData("2026-01-01", 80, Arrays.asList(point, point), 600000L, 0L,
                60000L, 30000L, 510000L, 2, 0L, 0, 0L, 3, 0L, 1, 0L));
        idle();
        assertShown(activity, activity.thirdTabFragment);
        // The chart centres show the braking count 2 and a distraction time in hours and two-digit
        // minutes, 0h 01m.
        assertEquals("2", activity.thirdTabFragment.brakingChart.getCenterText().toString());
        assertEquals("0h 01m", activity.thirdTabFragment.distractionsChart.getCenterText().toString());
    }

    @Test
    public void screenIdsPickTheTabAndUnknownButtonsThrow() {
        MainActivityV2 activity = start().get();
        MainViewModel viewModel = activity.getViewModel();
        // Screen ids 1 to 4 pick the same tabs as the home, trends, drive and settings buttons,
        // and id 5 picks the details tab.
        Fragment[] byScreenId = {activity.secondTabFragment, activity.fifthTabFragment, activity.fourthTabFragment,
                activity.firstTabFragment, activity.thirdTabFragment};
        for (int id = 1; id <= 5; id++) {
            // Setting the live data directly skips the menu and tests only the screen's reaction
            // to a screen id.
            viewModel.screen.setValue(new Resource<>(new MainScreenPresentModel(id)));
            idle();
            assertShown(activity, byScreenId[id - 1]);
        }
        // Both 0 and 5 are refused by onMenuButtonClicked with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> viewModel.onMenuButtonClicked(0));
        assertThrows(IllegalArgumentException.class, () -> viewModel.onMenuButtonClicked(5));
    }

    @Test
    public void leavingDuringATripCountsOneBackgroundPeriod() {
        ActivityController<MainActivityV2> controller = start();
        MainViewModel viewModel = controller.get().getViewModel();
        MainAnalyticsTracker tracker = ((MainInteractorImpl) viewModel.getInteractor()).getAnalyticsTracker();
        // "b" is the state the trip service's binder reports once a trip has started. With it,
        // pausing counts one background period.
        controller.get().onMessage("b");
        controller.pause();
        assertEquals(1, tracker.backgroundCount);
        controller.resume();
        // Coming back clears the view model's suspended flag.
        assertFalse(viewModel.suspended);
        // While tracking is on, leaving is not counted.
        viewModel.setTrackingState(true, false);
        // pause() returns the controller, so resume() follows at once. The count stays at 1.
        controller.pause().resume();
        assertEquals(1, tracker.backgroundCount);
        // The trip's end reports the periods and starts again from zero.
        viewModel.onTrackingStateChanged("d");
        assertEquals(0, tracker.backgroundCount);
        assertEquals(0L, tracker.backgroundMillis);
    }

    @Test
    public void rewardsSaysComingSoonAndBackKeepsTheScreen() {
        MainActivityV2 activity = start().get();
        // The toast is reset before each view, so each click's own coming-soon message is checked.
        for (int id : new int[]{R.id.rewards_menu_btn, ViewIds.dirtyHackIv, ViewIds.dirtyHackTv}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(activity.getString(R.string.coming_soon), ShadowToast.getTextOfLatestToast());
        }
        // Back is handled without finishing the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void deniedPermissionsAreAskedAgainUnlessDeniedForGood() {
        MainActivityV2 activity = start().get();
        // Start-up asks for location, camera and storage in a single request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // The camera is denied this time, storage for good: only the camera is asked for again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Location is granted and the other two are denied. Storage's rationale flag stays false,
        // which counts as denied for good.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        // The repeat request carries a new request code.
        assertNotEquals(request.requestCode, again.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(again.requestedPermissions));
        // Denied for good too: no request follows.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        activity.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // An unchanged last request code means no new request was made.
        assertEquals(again.requestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    /** The network receivers the main screen has registered. */
    private static long networkReceivers() {
        // Receivers registered by the activity show up on the application's shadow. Only those
        // whose filter holds the connectivity-change action are counted.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")).count();
    }

    @Test
    public void aRecreatedMainScreenHasOneSetOfTabsAndOneNetworkReceiver() {
        ActivityController<MainActivityV2> controller = start();
        // recreate() destroys the activity and builds a new instance from its saved state.
        controller.recreate();
        idle();
        MainActivityV2 activity = controller.get();
        // The fragment manager restores the tabs, so five fragments means the new instance reused
        // them and added no second set.
        assertEquals(5, activity.getSupportFragmentManager().getFragments().size());
        // The field points at the restored fragment, not a new one.
        assertTrue(activity.getSupportFragmentManager().getFragments().contains(activity.secondTabFragment));
        activity.findViewById(R.id.home_menu_btn).performClick();
        idle();
        assertShown(activity, activity.secondTabFragment);
        // The old instance's receiver is gone, and only the new one remains.
        assertEquals(1, networkReceivers());
        controller.pause().stop().destroy();
        // Destroying the screen unregisters its receiver.
        assertEquals(0, networkReceivers());
    }

    @Test
    public void hardwareKeysToggleKeepAliveOnlyOnARunningDriveTab() {
        MainActivityV2 activity = start().get();
        // The same event object is reused. Only the key code passed to onKeyDown changes.
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key);
        // While the drive tab's status is hidden, the key does nothing.
        assertFalse(activity.fourthTabFragment.keepAlive);
        activity.fourthTabFragment.viewModel.setStatusVisible(true);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key);
        // With the status visible, volume up switches keep-alive on.
        assertTrue(activity.fourthTabFragment.keepAlive);
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key);
        // D-pad centre switches it off again.
        assertFalse(activity.fourthTabFragment.keepAlive);
        activity.findViewById(R.id.home_menu_btn).performClick();
        idle();
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key);
        // Once another tab is shown, the key no longer reaches the drive tab.
        assertFalse(activity.fourthTabFragment.keepAlive);
    }

    @Test
    public void leavingWithOverlayModeEntersPictureInPicture() {
        // Overlay mode is set explicitly because AppPrefs may keep a value from another test.
        AppPrefs.instance.setOverlayModeActive(false);
        ActivityController<MainActivityV2> controller = start();
        // userLeaving() delivers onUserLeaveHint, as pressing Home would.
        controller.userLeaving();
        idle();
        // With overlay mode off, leaving does not enter picture-in-picture.
        assertFalse(controller.get().isInPictureInPictureMode());
        AppPrefs.instance.setOverlayModeActive(true);
        controller.userLeaving();
        idle();
        assertTrue(controller.get().isInPictureInPictureMode());
        // A trip started in the background opens the screen straight in picture-in-picture.
        MainActivityV2 started = Robolectric.buildActivity(MainActivityV2.class,
                MainActivityV2.Companion.createIntent(controller.get())).setup().get();
        idle();
        // An intent from createIntent opens the new screen already in picture-in-picture.
        assertTrue(started.isInPictureInPictureMode());
        // Overlay mode is reset so later tests start with it off.
        AppPrefs.instance.setOverlayModeActive(false);
    }
}
