package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.driving.trip.TripLocation;
import app.driving.trip.TripSnapshot;
import app.settings.mapping.TripRepository;

import com.app.screens.trip.service.DrivingEventSource;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.talnotix.R;
import com.talnotix.activities.CreateAccountActivity;
import com.talnotix.activities.main.MainActivityV2;
import com.talnotix.screens.trip.service.TripService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

/** Jobs 12 (display) and 13: the trips the service saved, on the home tab and on the details tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TripsListTest {
    private static final long START = 1_700_000_000_000L;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
    private ActivityController<MainActivityV2> controller;

    @Before
    public void signInWithTheServiceBoundAndNoNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        TripService service = Robolectric.buildService(TripService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TripService.class),
                service.onBind(TripService.Companion.newIntent(app)));
        // no network: the maps never ask a tile server
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("driver" + System.nanoTime() + "@example.com", "secret1");
        idle();
    }

    /** Its maps leave with the activity; a list left open would be laid out again in the next test. */
    @After
    public void closeTheMainScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void savedTripsAreListedNewestFirstAndATapShowsThatTripsDetails() {
        save(START, 87, 3);
        save(START + 86_400_000L, 42, 5);
        MainActivityV2 activity = openHomeTab();

        RecyclerView list = activity.secondTabFragment.requireView().findViewById(R.id.tripsList);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(dateFormat.format(START + 86_400_000L), ((TextView) newest.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(dateFormat.format(START), ((TextView) older.findViewById(R.id.tvDate)).getText().toString());
        assertTrue(drawsText(newest.findViewById(R.id.mapView), "42"));
        assertTrue(drawsText(older.findViewById(R.id.mapView), "87"));
        assertFalse(drawsText(newest.findViewById(R.id.mapView), "87"));

        older.findViewById(R.id.mapclick).performClick();
        idle();
        TripDetailsFragment details = activity.thirdTabFragment;
        assertTrue(details.isVisible());
        assertEquals("1h 30m", details.tvDriveTime.getText().toString());
        assertEquals(dateFormat.format(START), details.tvDate.getText().toString());
        assertTrue(drawsText(details.mapView, "87"));
        assertEquals(66.67f, slice(details.safeDrivingChart), 0.01f);
        assertEquals(16.67f, slice(details.distractionsChart), 0.01f);
        assertEquals(20f, slice(details.speedingChart), 0.01f);
        assertEquals(75f, slice(details.brakingChart), 0.01f);
        assertEquals(25f, slice(details.accelerationChart), 0.01f);
        assertEquals(50f, slice(details.fcwChart), 0.01f);
        assertEquals("3", details.brakingChart.getCenterText().toString());
    }

    @Test
    public void withNoTripsTheNoTripsViewShowsAndItsButtonsOpenSettingsAndTheDriveTab() {
        MainActivityV2 activity = openHomeTab();
        View view = activity.secondTabFragment.requireView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.noTrips).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tripsList).getVisibility());

        view.findViewById(R.id.btnSettings).performClick();
        idle();
        assertTrue(activity.firstTabFragment.isVisible());
        activity.findViewById(R.id.home_menu_btn).performClick();
        view.findViewById(R.id.btnStartNewTrip).performClick();
        idle();
        assertTrue(activity.fourthTabFragment.isVisible());
    }

    @Test
    public void aTripSavedWhileTheListIsOpenAppearsAtTheTop() {
        save(START, 87, 3);
        MainActivityV2 activity = openHomeTab();
        save(START + 86_400_000L, 42, 5);
        idle();

        RecyclerView list = activity.secondTabFragment.requireView().findViewById(R.id.tripsList);
        assertEquals(2, list.getAdapter().getItemCount());
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(dateFormat.format(START + 86_400_000L), ((TextView) newest.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() {
        for (int i = 0; i < 25; i++) {
            save(START + i * 86_400_000L, 50, 1);
        }
        MainActivityV2 activity = openHomeTab();
        RecyclerView list = activity.secondTabFragment.requireView().findViewById(R.id.tripsList);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 10);
        idle();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        idle();
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void aReboundRowShowsOnlyItsOwnTripAndAd() {
        save(START, 87, 3);
        save(START + 86_400_000L, 42, 5);
        MainActivityV2 activity = openHomeTab();
        RecyclerView list = activity.secondTabFragment.requireView().findViewById(R.id.tripsList);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        MapView map = holder.itemView.findViewById(R.id.mapView);
        View ad = holder.itemView.findViewById(R.id.native_ad_inside_layout);
        int overlays = map.getOverlays().size();
        // The recycler hands the holder to the older trip, which carries an ad, then back to the newest.
        TripRepository.getTrips().get(1).setNativeAd(new UnifiedNativeAd() {
            @Override public String getHeadline() { return "Drive safe"; }
            @Override public String getCallToAction() { return null; }
            @Override public NativeAd.Image getIcon() { return null; }
        });
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, ad.getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(overlays, map.getOverlays().size());
        assertFalse(drawsText(map, "87"));
    }

    @Test
    public void aTripEndedWhileTheScreenIsAwayReplacesTheShownTripOnTheDetailsMap() {
        save(START, 87, 3);
        MainActivityV2 activity = openHomeTab();
        RecyclerView list = activity.secondTabFragment.requireView().findViewById(R.id.tripsList);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mapclick).performClick();
        idle();
        MapView map = activity.thirdTabFragment.mapView;
        assertTrue(drawsText(map, "87"));
        // The drive tab hands the ended trip's snapshot on while the main screen is stopped.
        controller.pause().stop();
        activity.onTripData(trip(START + 86_400_000L, 42, 5));
        controller.start().resume();
        idle();
        assertTrue(drawsText(map, "42"));
        assertFalse(drawsText(map, "87"));
    }

    /** The launcher forwards the signed-in user to the main screen, where the home button opens the trips list. */
    private MainActivityV2 openHomeTab() {
        CreateAccountActivity launcher = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainActivityV2.class, intent).setup();
        MainActivityV2 activity = controller.get();
        idle();
        activity.findViewById(R.id.home_menu_btn).performClick();
        idle();
        return activity;
    }

    /** A trip of 1h 30m: 1h safe, 15 min distracted, 18 min speeding, 1 acceleration, 2 car-ahead warnings. */
    private static TripSnapshot trip(long start, int score, int brakings) {
        ArrayList<TripLocation> locations = new ArrayList<>();
        locations.add(location(52.52, 13.40));
        locations.add(location(52.53, 13.42));
        return new TripSnapshot(start, start + 5_400_000L, 3_600_000L, 900_000L, 1_080_000L, 0L, brakings, 0L,
                0, 0L, 1, 0L, 5_400_000L, 2, locations, score);
    }

    private static void save(long start, int score, int brakings) {
        new DrivingEventSource(FirebaseAuth.getInstance(), FirebaseFirestore.getInstance()).saveTrip(trip(start, score, brakings));
    }

    private static TripLocation location(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return new TripLocation(location, 0);
    }

    private static float slice(PieChart chart) {
        return chart.getData().getDataSets().get(0).getValues().get(0).getY();
    }

    /** Whether one of the map's markers shows the text, drawn as the map draws it. */
    private static boolean drawsText(MapView map, String text) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getIcon() instanceof BitmapDrawable) {
                Marker marker = (Marker) overlay;
                Marker expected = new Marker(map);
                expected.setTextLabelFontSize(marker.getTextLabelFontSize());
                expected.setTextLabelBackgroundColor(marker.getTextLabelBackgroundColor());
                expected.setTextLabelForegroundColor(marker.getTextLabelForegroundColor());
                expected.setTextIcon(text);
                if (((BitmapDrawable) marker.getIcon()).getBitmap()
                        .sameAs(((BitmapDrawable) expected.getIcon()).getBitmap())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
