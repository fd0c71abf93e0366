/*
 * Shows one trip's details. onCreateView inflates the layout and binds the map, six pie charts,
 * three text views and the avatar image. It fills the avatar from a default drawable, a bitmap
 * kept from an earlier load, or an asynchronous AvatarLoader. drawTrip needs onCreateView to have
 * run first. It converts the trip's points to osmdroid GeoPoints, writes the drive time, user name
 * and date, and replaces the map overlays with the route, start and end markers and two score
 * labels. When start and end differ it stores the points in geoPs, and fitMapTask later zooms the
 * map to fit them.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnotix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Polyline;

import app.camera.AvatarLoader;
import app.prefs.AppPrefs;
import app.settings.mapping.TripPoint;

public final class TripDetailsFragment extends Fragment {
    public HashMap _$_findViewCache;
    /**
     * Kept across view recreation on the same fragment instance, so a later onCreateView shows the
     * avatar without loading it again.
     */
    public Bitmap avatarBitmap;
    public PieChart brakingChart;
    /**
     * Route points of the last drawn trip, read by fitMapTask. They are set only when the route's
     * start and end differ; fitMapTask throws if it runs while they are unset.
     */
    public List<? extends GeoPoint> geoPs;
    public MapView mapView;
    /**
     * Loaded from the map's context the first time drawTrip needs it, then reused for later trips;
     * startPoint works the same way.
     */
    public Drawable endPoint;
    public PieChart accelerationChart;
    public TextView tvDate;
    public PieChart speedingChart;
    public PieChart distractionsChart;
    public Drawable startPoint;
    public TextView tvDriveTime;
    public PieChart fcwChart;
    public ImageView imgAvatar;
    public PieChart safeDrivingChart;
    public TextView tvUserName;
    /**
     * The no-argument Handler binds to the looper of the thread creating the fragment, so the
     * delayed task runs on that thread.
     */
    public final Handler uiHandler = new Handler();
    /**
     * Runs about 100 ms after drawTrip and then posts again to the map view, so the zoom runs
     * after work already queued on that view. Both reads throw if drawTrip was never called or the
     * view was never created.
     */
    public final Runnable fitMapTask = new Runnable() {
        @Override // java.lang.Runnable
        public final void run() {
            MapView mapView = TripDetailsFragment.this.mapView;
            if (mapView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                throw null;
            }
            mapView.post(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    TripDetailsFragment tripDetailsFragment = TripDetailsFragment.this;
                    MapView mapView2 = tripDetailsFragment.mapView;
                    if (mapView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                        throw null;
                    }
                    List<? extends GeoPoint> list = tripDetailsFragment.geoPs;
                    if (list != null) {
                        // fromGeoPoints encloses every route point, and increaseByScale(2.0f)
                        // doubles the span around the same centre to leave a margin. For example,
                        // points spanning 0.01 degrees of latitude give a box spanning 0.02
                        // degrees. The true argument animates the zoom.
                        BoundingBox zoom = BoundingBox.fromGeoPoints(list).increaseByScale(2.0f);
                        mapView2.zoomToBoundingBox(zoom, true);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("geoPs");
                    throw null;
                }
            });
        }
    };

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null inflater fails at once with a parameter-null exception naming "inflater".
        if (layoutInflater == null) {
            Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
            throw null;
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = layoutInflater.inflate(R.layout.fragment_trip_details, viewGroup, false);
        // Each lookup below is null-checked, so a layout lacking an id fails here with that
        // lookup's text rather than at first use.
        View findViewById = inflate.findViewById(R.id.mapView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.mapView)");
        this.mapView = (MapView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.safeDrivingChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.safeDrivingChartDetail)");
        this.safeDrivingChart = (PieChart) findViewById2;
        View findViewById3 = inflate.findViewById(R.id.distractionsChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.distractionsChartDetail)");
        this.distractionsChart = (PieChart) findViewById3;
        View findViewById4 = inflate.findViewById(R.id.speedingChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.speedingChartDetail)");
        this.speedingChart = (PieChart) findViewById4;
        View findViewById5 = inflate.findViewById(R.id.brakingChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.brakingChartDetail)");
        this.brakingChart = (PieChart) findViewById5;
        View findViewById6 = inflate.findViewById(R.id.accelerationChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.accelerationChartDetail)");
        this.accelerationChart = (PieChart) findViewById6;
        View findViewById7 = inflate.findViewById(R.id.fcwChartDetail);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.fcwChartDetail)");
        this.fcwChart = (PieChart) findViewById7;
        View findViewById8 = inflate.findViewById(R.id.tvDriveTime);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "view.findViewById(R.id.tvDriveTime)");
        this.tvDriveTime = (TextView) findViewById8;
        View findViewById9 = inflate.findViewById(R.id.tvDate);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "view.findViewById(R.id.tvDate)");
        this.tvDate = (TextView) findViewById9;
        View findViewById10 = inflate.findViewById(R.id.tvUserName);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "view.findViewById(R.id.tvUserName)");
        this.tvUserName = (TextView) findViewById10;
        View findViewById11 = inflate.findViewById(R.id.imgAvatar);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "view.findViewById(R.id.imgAvatar)");
        this.imgAvatar = (ImageView) findViewById11;
        // An empty or null URL shows the default image. A bitmap kept from an earlier load is
        // reused. Otherwise AvatarLoader fetches the URL in the background and reports back
        // through the callback.
        String avatarUrl = AppPrefs.instance.getAvatarUrl();
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageView imageView = this.imgAvatar;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
                throw null;
            }
            imageView.setImageResource(R.drawable.avatar_default_img);
        } else if (this.avatarBitmap != null) {
            ImageView imageView2 = this.imgAvatar;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
                throw null;
            }
            imageView2.setImageBitmap(this.avatarBitmap);
        } else {
            new AvatarLoader(new AvatarLoader.Callback() {
                @Override // app.camera.AvatarLoader.Callback
                public void onAvatarError() {
                    ImageView imageView3 = TripDetailsFragment.this.imgAvatar;
                    if (imageView3 != null) {
                        imageView3.setImageResource(R.drawable.avatar_default_img);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
                        throw null;
                    }
                }

                @Override // app.camera.AvatarLoader.Callback
                public void onAvatarLoaded(Bitmap bitmap) {
                    // A null bitmap throws with the name "bmp", so only a real image reaches the
                    // cache.
                    if (bitmap == null) {
                        Intrinsics.checkNotNullParameter(bitmap, "bmp");
                        throw null;
                    }
                    // Caching here lets the next onCreateView take the second branch and skip the
                    // download.
                    TripDetailsFragment.this.avatarBitmap = bitmap;
                    ImageView imageView3 = TripDetailsFragment.this.imgAvatar;
                    if (imageView3 != null) {
                        imageView3.setImageBitmap(bitmap);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
                        throw null;
                    }
                }
            }).execute(avatarUrl);
        }
        // Sample bar data sets; the result is not attached to any chart.
        ArrayList<BarEntry> yBarEntry = new ArrayList<>();
        yBarEntry.add(new BarEntry(0.0f, 10.0f, "Total"));
        yBarEntry.add(new BarEntry(1.0f, 15.0f, "Obtained"));
        yBarEntry.add(new BarEntry(2.0f, 25.0f, "Highest"));
        yBarEntry.add(new BarEntry(3.0f, 49.0f, "Average"));
        yBarEntry.add(new BarEntry(4.0f, 29.0f, "Average"));
        yBarEntry.add(new BarEntry(5.0f, 31.0f, "Average"));
        yBarEntry.add(new BarEntry(6.0f, 49.0f, "Average"));
        ArrayList<BarEntry> xBarEntrys = new ArrayList<>();
        xBarEntrys.add(new BarEntry(0.0f, 20.0f, "Total"));
        xBarEntrys.add(new BarEntry(1.0f, 25.0f, "Obtained"));
        xBarEntrys.add(new BarEntry(2.0f, 35.0f, "Highest"));
        xBarEntrys.add(new BarEntry(3.0f, 69.0f, "Average"));
        xBarEntrys.add(new BarEntry(4.0f, 59.0f, "Average"));
        xBarEntrys.add(new BarEntry(5.0f, 41.0f, "Average"));
        xBarEntrys.add(new BarEntry(6.0f, 79.0f, "Average"));
        BarDataSet barDataSet = new BarDataSet(yBarEntry, "x");
        barDataSet.c(-16776961);
        barDataSet.n = false;
        BarDataSet barDataSet2 = new BarDataSet(xBarEntrys, "y");
        barDataSet2.c(-65536);
        barDataSet2.n = false;
        ArrayList arrayList = new ArrayList();
        arrayList.add(barDataSet2);
        arrayList.add(barDataSet);
        BarData chartData = new BarData(arrayList);
        chartData.b(-1);
        return inflate;
    }

    /**
     * driveTime is a duration in milliseconds, date an epoch time in milliseconds, and score is
     * the number shown at the route's end. A null list throws and an empty list does nothing. A
     * point without a Firestore GeoPoint throws before the map is touched.
     */
    public final void drawTrip(List<TripPoint> list, long driveTime, long date, int score) {
        if (list == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (!list.isEmpty()) {
            // collectionSizeOrDefault sizes the new list to the input's size, since the input is a
            // collection, so it does not grow during the copy.
            ArrayList<GeoPoint> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (TripPoint tripPoint : list) {
                com.google.firebase.firestore.GeoPoint geoPoint = tripPoint.getGeoPoint();
                if (geoPoint != null) {
                    // Converts each Firestore GeoPoint to an osmdroid GeoPoint with the same
                    // latitude and longitude, keeping the trip's order.
                    arrayList.add(new GeoPoint(geoPoint.getLatitude(), tripPoint.getGeoPoint().getLongitude()));
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
            MapView mapView = this.mapView;
            if (mapView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                throw null;
            }
            // The map's zoom is kept between levels 4 and 20.
            mapView.setMaxZoomLevel(Double.valueOf(20.0d));
            MapView mapView2 = this.mapView;
            if (mapView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                throw null;
            }
            mapView2.setMinZoomLevel(Double.valueOf(4.0d));
            TextView textView = this.tvDriveTime;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvDriveTime");
                throw null;
            }
            // The GMT zone makes the formatter show the duration itself rather than a local clock
            // time. For example, 5,400,000 ms formats as "1h 30m" and 600,000 ms as "0h 10m".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("H'h' mm'm'", Locale.US);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String format = simpleDateFormat.format(Long.valueOf(driveTime));
            Intrinsics.checkNotNullExpressionValue(format, "df.format(d)");
            textView.setText(format);
            // The rest needs a signed-in user. Without one, the else branch below throws after the
            // zoom limits and drive time have already been applied.
            FirebaseAuth instance = FirebaseAuth.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "FirebaseAuth.getInstance()");
            FirebaseUser currentUser = instance.getCurrentUser();
            if (currentUser != null) {
                TextView textView2 = this.tvUserName;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvUserName");
                    throw null;
                }
                String userName;
                // Uses getDisplayName() when it is not empty, otherwise getEmail(). A null from
                // getEmail() shows as empty text.
                if (TextUtils.isEmpty(currentUser.getDisplayName())) {
                    userName = currentUser.getEmail();
                    if (userName == null) {
                        userName = "";
                    }
                } else {
                    userName = currentUser.getDisplayName();
                    if (userName == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                textView2.setText(userName);
                TextView textView3 = this.tvDate;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvDate");
                    throw null;
                }
                // Unlike the drive time, this uses the device's default time zone and shows the
                // abbreviated month, the day and a 12-hour time with AM or PM.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MMM d, h:mm a", Locale.US);
                String format2 = simpleDateFormat2.format(Long.valueOf(date));
                Intrinsics.checkNotNullExpressionValue(format2, "df.format(d)");
                textView3.setText(format2);
                MapView mapView3 = this.mapView;
                if (mapView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                // The initial view centres on the first point at zoom 17; fitMapTask may replace
                // it later with a view of the whole route.
                IMapController controller = mapView3.getController();
                controller.setZoom((double) 17.0f);
                controller.setCenter(CollectionsKt.first(arrayList));
                Polyline polyline = new Polyline();
                // The polyline gets the converted points, and its width is 14 pixels.
                polyline.setPoints(arrayList);
                polyline.setWidth(14.0f);
                // The shared listener reports the point count when the route is tapped.
                polyline.setOnClickListener(RouteClickListener.instance);
                MapView mapView4 = this.mapView;
                if (mapView4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                // Overlays draw in the order they are added, so the route lies under the markers
                // and the score labels lie over the end marker. An earlier trip's overlays go first.
                mapView4.getOverlayManager().clear();
                mapView4.getOverlayManager().add(polyline);
                MapView mapView5 = this.mapView;
                if (mapView5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                // Each marker is tied to the map view it is created for.
                Marker startMarker = new org.osmdroid.views.overlay.Marker(mapView5);
                if (this.startPoint == null) {
                    MapView mapView6 = this.mapView;
                    if (mapView6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                        throw null;
                    }
                    this.startPoint = mapView6.getContext().getDrawable(R.drawable.start_point);
                }
                // Placed on the first route point.
                startMarker.setIcon(this.startPoint);
                startMarker.setPosition(CollectionsKt.first(arrayList));
                // The 0.5, 0.5 anchor centres the icon on the point instead of osmdroid's default
                // bottom-centre placement.
                startMarker.setAnchor(0.5f, 0.5f);
                MapView mapView7 = this.mapView;
                if (mapView7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                // getOverlays and getOverlayManager both add here, so the start marker is drawn
                // over the route.
                mapView7.getOverlays().add(startMarker);
                if (this.endPoint == null) {
                    MapView mapView8 = this.mapView;
                    if (mapView8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                        throw null;
                    }
                    this.endPoint = mapView8.getContext().getDrawable(R.drawable.end_point);
                }
                MapView mapView9 = this.mapView;
                if (mapView9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                Marker endMarker = new org.osmdroid.views.overlay.Marker(mapView9);
                endMarker.setIcon(this.endPoint);
                // The end marker and both score labels share the last point; the label anchors
                // below separate them on screen.
                endMarker.setPosition(CollectionsKt.last(arrayList));
                // Screens under 400 dpi use scale 1 and denser ones use 2. The score text is then
                // 21 or 42 and the caption 15 or 30; both scales give whole numbers, so the int
                // cast drops nothing.
                float labelScale = getResources().getDisplayMetrics().densityDpi < 400 ? 1.0f : 2.0f;
                MapView mapView10 = this.mapView;
                if (mapView10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                Marker scoreIcon = new org.osmdroid.views.overlay.Marker(mapView10);
                scoreIcon.setPosition(CollectionsKt.last(arrayList));
                scoreIcon.setTextLabelBackgroundColor(-16777216);
                scoreIcon.setTextLabelForegroundColor(-1);
                scoreIcon.setTextLabelFontSize((int) (labelScale * 21.0f));
                // setTextIcon draws the string as the marker's icon, in the colours and size set
                // above.
                scoreIcon.setTextIcon(String.valueOf(score));
                MapView mapView11 = this.mapView;
                if (mapView11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                Marker scoreTextIcon = new org.osmdroid.views.overlay.Marker(mapView11);
                scoreTextIcon.setPosition(CollectionsKt.last(arrayList));
                scoreTextIcon.setTextLabelBackgroundColor(-16777216);
                scoreTextIcon.setTextLabelForegroundColor(-1);
                scoreTextIcon.setTextLabelFontSize((int) (labelScale * 15.0f));
                scoreTextIcon.setTextIcon("Score");
                // The end icon is centred on the last point like the start icon.
                endMarker.setAnchor(0.5f, 0.5f);
                MapView mapView12 = this.mapView;
                if (mapView12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                mapView12.getOverlays().add(endMarker);
                // An anchor y of 1.0 puts the score label's bottom edge on the point, and 0.0 puts
                // the caption's top edge there. The number therefore sits above the caption, and
                // both are drawn over the end marker.
                scoreIcon.setAnchor(0.5f, 1.0f);
                MapView mapView13 = this.mapView;
                if (mapView13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                mapView13.getOverlays().add(scoreIcon);
                scoreTextIcon.setAnchor(0.5f, 0.0f);
                MapView mapView14 = this.mapView;
                if (mapView14 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                mapView14.getOverlays().add(scoreTextIcon);
                MapView mapView15 = this.mapView;
                if (mapView15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                // The zoom buttons are hidden; zooming is done with pinch gestures, enabled below.
                mapView15.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
                MapView mapView16 = this.mapView;
                if (mapView16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("detailMap");
                    throw null;
                }
                mapView16.setMultiTouchControls(true);
                // Fit the whole route only when start and end differ.
                if (!Intrinsics.areEqual(startMarker.getPosition(), endMarker.getPosition())) {
                    // geoPs is set only here. A trip whose start equals its end keeps the zoom-17
                    // view centred on that point.
                    this.geoPs = arrayList;
                    // Each call posts another task, so two quick calls run the fit twice, both
                    // using the geoPs value current when they run.
                    this.uiHandler.postDelayed(this.fitMapTask, 100);
                }
            } else {
                // Reached when no Firebase user is signed in.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }
}
