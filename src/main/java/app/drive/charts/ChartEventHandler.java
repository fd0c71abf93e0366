package app.drive.charts;

import android.os.Build;
import android.widget.Toast;

import app.trip.model.TripViewModel;
import app.ui.TripDetailsFragment;

import com.talnotix.activities.main.MainActivityV2;

import common.charts.ChartUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reacts to the events of the main screen and updates its tabs. */
public final class ChartEventHandler extends Lambda implements Function1 {
    /**
     * The activity is read through the holder on every event rather than stored, so each event
     * acts on whatever activity the holder has at that moment.
     */
    public final ActivityHolder holder;

    public ChartEventHandler(ActivityHolder activityHolder) {
        // The arity of 1 matches Function1, which takes the single event argument.
        super(1);
        this.holder = activityHolder;
    }

    @Override
    public Object invoke(Object obj) {
        // Any argument that is not a MainEvent throws ClassCastException here; a MainEvent type
        // with no branch below falls through and only returns Unit.
        MainEvent event = (MainEvent) obj;
        if (event instanceof MainEvent.StopTracking) {
            MainActivityV2.onStopTracking(this.holder.activity);
        } else if (event instanceof MainEvent.Idle) {
            MainActivityV2.onIdle(this.holder.activity);
        } else if (event instanceof MainEvent.Background) {
            MainActivityV2.onBackground(this.holder.activity);
        } else if (event instanceof MainEvent.ShowDrivingMode) {
            // Driving mode is shown on the fourth tab's fragment, not the one that holds the trip
            // details.
            this.holder.activity.fourthTabFragment.showDrivingMode();
        } else if (event instanceof MainEvent.Driving) {
            TripViewModel viewModel = this.holder.activity.fourthTabFragment.viewModel;
            // A Driving event restarts the timer in the fourth tab's view model.
            viewModel.restartTimer();
        } else if (event instanceof MainEvent.Loading) {
            TripDetailsFragment detailsFragment = MainActivityV2.getTripDetailsFragment(this.holder.activity);
            // Old values are only cleared while the charts still hold data.
            if (detailsFragment.mSafeDrivingChart.getData() != null) {
                detailsFragment.mSafeDrivingChart.f();
                detailsFragment.mDistractionsChart.f();
                detailsFragment.mSpeedingChart.f();
                detailsFragment.mTailgatingChart.f();
            }
            // The map overlays are cleared on every Loading event, whether or not the charts held
            // data.
            detailsFragment.detailMap.getOverlayManager().clear();
            detailsFragment.mSpeedingChart.e();
            detailsFragment.mDistractionsChart.e();
            detailsFragment.mSafeDrivingChart.e();
            detailsFragment.mBrakingChart.e();
            detailsFragment.mAccelerationChart.e();
            detailsFragment.mTailgatingChart.e();
            // The drive time shows zero until the next trip details arrive.
            detailsFragment.tvDriveTime.setText("0h 0m");
        } else if (event instanceof MainEvent.UpdateTripDetails) {
            MainActivityV2 mainActivity = this.holder.activity;
            MainTripDetailsPresentModel model = ((MainEvent.UpdateTripDetails) event).data;
            TripDetailsFragment tripDetailsFragment = mainActivity.thirdTabFragment;
            // The trip summary is shown before the six charts are rebuilt below, and each chart
            // follows the same steps with its own color and values.
            tripDetailsFragment.showTripDetails(model.tripPoints, model.tripTotalMillis, model.tripStartTimeMillis, model.tripScore);

            float distractionsPercentage = model.distractionsPercentage;
            long distractionsMillis = model.distractionsMillis;
            tripDetailsFragment.mDistractionsChart.setDrawHoleEnabled(true);
            // A color int of 0 is fully transparent, so the page behind shows through the hole.
            tripDetailsFragment.mDistractionsChart.setHoleColor(0);
            // A transparent circle radius of 0 leaves no translucent ring around the hole.
            tripDetailsFragment.mDistractionsChart.setTransparentCircleRadius(0.0f);
            // The pattern renders hour of day, so with the GMT zone passed along, 5,400,000 ms
            // reads "1h 30m"; since H only runs 0 to 23, a span of 24 hours or more loses its
            // whole days.
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), distractionsMillis, "df.format(d)", tripDetailsFragment.mDistractionsChart);
            tripDetailsFragment.mDistractionsChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_distr, tripDetailsFragment.mDistractionsChart);
            tripDetailsFragment.mDistractionsChart.setCenterTextSize(15.0f);
            // With rotation off, a touch cannot spin the slices out of place.
            tripDetailsFragment.mDistractionsChart.setRotationEnabled(false);
            tripDetailsFragment.mDistractionsChart.getDescription().a_4 = false;
            tripDetailsFragment.mDistractionsChart.getLegend().a_4 = false;
            ArrayList distractionsEntries = ChartUtils.getEntries(tripDetailsFragment.mDistractionsChart, false);
            distractionsEntries.add(new c.e.a.a.e.l_2(distractionsPercentage, ""));
            // The rest of the pie up to 100 is drawn in gray.
            c.e.a.a.e.e distractionsDataSet = ChartUtils.createDataSet(distractionsEntries, new c.e.a.a.e.l_2(100 - distractionsPercentage, ""), distractionsEntries, "dt");
            // The category color comes first and gray second, to match the percentage slice and
            // the remainder slice in that order.
            distractionsDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_distr), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            distractionsDataSet.n = false;
            c.e.a.a.e.g_2 distractionsData = new c.e.a.a.e.j_2();
            distractionsData.i.clear();
            distractionsData.i.add(distractionsDataSet);
            distractionsData.a();
            c.e.a.a.c.b distractionsChart = tripDetailsFragment.mDistractionsChart;
            distractionsChart.setData(distractionsData);
            // Redraws the chart so the data set just above appears at once.
            tripDetailsFragment.mDistractionsChart.invalidate();

            float speedingPercentage = model.speedingPercentage;
            long speedingMillis = model.speedingMillis;
            tripDetailsFragment.mSpeedingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.mSpeedingChart.setHoleColor(0);
            tripDetailsFragment.mSpeedingChart.setTransparentCircleRadius(0.0f);
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), speedingMillis, "df.format(d)", tripDetailsFragment.mSpeedingChart);
            tripDetailsFragment.mSpeedingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_speeding, tripDetailsFragment.mSpeedingChart);
            tripDetailsFragment.mSpeedingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.mSpeedingChart.setRotationEnabled(false);
            tripDetailsFragment.mSpeedingChart.getDescription().a_4 = false;
            tripDetailsFragment.mSpeedingChart.getLegend().a_4 = false;
            ArrayList speedingEntries = ChartUtils.getEntries(tripDetailsFragment.mSpeedingChart, false);
            speedingEntries.add(new c.e.a.a.e.l_2(speedingPercentage, ""));
            c.e.a.a.e.e speedingDataSet = ChartUtils.createDataSet(speedingEntries, new c.e.a.a.e.l_2(100 - speedingPercentage, ""), speedingEntries, "ot");
            speedingDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_speeding), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            speedingDataSet.n = false;
            c.e.a.a.e.g_2 speedingData = new c.e.a.a.e.j_2();
            speedingData.i.clear();
            speedingData.i.add(speedingDataSet);
            speedingData.a();
            c.e.a.a.c.b speedingChart = tripDetailsFragment.mSpeedingChart;
            speedingChart.setData(speedingData);
            tripDetailsFragment.mSpeedingChart.invalidate();

            float safeDrivingPercentage = model.safeDrivingPercentage;
            long safeDrivingMillis = model.safeDrivingMillis;
            tripDetailsFragment.mSafeDrivingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.mSafeDrivingChart.setHoleColor(0);
            tripDetailsFragment.mSafeDrivingChart.setTransparentCircleRadius(0.0f);
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), safeDrivingMillis, "df.format(d)", tripDetailsFragment.mSafeDrivingChart);
            tripDetailsFragment.mSafeDrivingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_safedrive, tripDetailsFragment.mSafeDrivingChart);
            tripDetailsFragment.mSafeDrivingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.mSafeDrivingChart.setRotationEnabled(false);
            tripDetailsFragment.mSafeDrivingChart.getDescription().a_4 = false;
            tripDetailsFragment.mSafeDrivingChart.getLegend().a_4 = false;
            ArrayList safeDrivingEntries = ChartUtils.getEntries(tripDetailsFragment.mSafeDrivingChart, false);
            safeDrivingEntries.add(new c.e.a.a.e.l_2(safeDrivingPercentage, ""));
            c.e.a.a.e.e safeDrivingDataSet = ChartUtils.createDataSet(safeDrivingEntries, new c.e.a.a.e.l_2(100 - safeDrivingPercentage, ""), safeDrivingEntries, "st");
            safeDrivingDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_safedrive), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            safeDrivingDataSet.n = false;
            c.e.a.a.e.g_2 safeDrivingData = new c.e.a.a.e.j_2();
            safeDrivingData.i.clear();
            safeDrivingData.i.add(safeDrivingDataSet);
            safeDrivingData.a();
            c.e.a.a.c.b safeDrivingChart = tripDetailsFragment.mSafeDrivingChart;
            safeDrivingChart.setData(safeDrivingData);
            tripDetailsFragment.mSafeDrivingChart.invalidate();

            float brakingPercentage = model.brakingPercentage;
            int brakingsCount = model.brakingsCount;
            tripDetailsFragment.mBrakingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.mBrakingChart.setHoleColor(0);
            tripDetailsFragment.mBrakingChart.setTransparentCircleRadius(0.0f);
            // Braking, acceleration and tailgating show an event count in the center instead of a
            // duration; the slice size still comes from the percentage.
            tripDetailsFragment.mBrakingChart.setCenterText(String.valueOf(brakingsCount));
            tripDetailsFragment.mBrakingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_braking, tripDetailsFragment.mBrakingChart);
            tripDetailsFragment.mBrakingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.mBrakingChart.setRotationEnabled(false);
            tripDetailsFragment.mBrakingChart.getDescription().a_4 = false;
            tripDetailsFragment.mBrakingChart.getLegend().a_4 = false;
            ArrayList brakingEntries = ChartUtils.getEntries(tripDetailsFragment.mBrakingChart, false);
            brakingEntries.add(new c.e.a.a.e.l_2(brakingPercentage, ""));
            c.e.a.a.e.e brakingDataSet = ChartUtils.createDataSet(brakingEntries, new c.e.a.a.e.l_2(100 - brakingPercentage, ""), brakingEntries, "bt");
            brakingDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_braking), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            brakingDataSet.n = false;
            c.e.a.a.e.g_2 brakingData = new c.e.a.a.e.j_2();
            brakingData.i.clear();
            brakingData.i.add(brakingDataSet);
            brakingData.a();
            c.e.a.a.c.b brakingChart = tripDetailsFragment.mBrakingChart;
            brakingChart.setData(brakingData);
            tripDetailsFragment.mBrakingChart.invalidate();

            float accelerationPercentage = model.accelerationPercentage;
            int accelerationsCount = model.accelerationsCount;
            tripDetailsFragment.mAccelerationChart.setDrawHoleEnabled(true);
            tripDetailsFragment.mAccelerationChart.setHoleColor(0);
            tripDetailsFragment.mAccelerationChart.setTransparentCircleRadius(0.0f);
            tripDetailsFragment.mAccelerationChart.setCenterText(String.valueOf(accelerationsCount));
            tripDetailsFragment.mAccelerationChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_acceleration, tripDetailsFragment.mAccelerationChart);
            tripDetailsFragment.mAccelerationChart.setCenterTextSize(15.0f);
            tripDetailsFragment.mAccelerationChart.setRotationEnabled(false);
            tripDetailsFragment.mAccelerationChart.getDescription().a_4 = false;
            tripDetailsFragment.mAccelerationChart.getLegend().a_4 = false;
            ArrayList accelerationEntries = ChartUtils.getEntries(tripDetailsFragment.mAccelerationChart, false);
            accelerationEntries.add(new c.e.a.a.e.l_2(accelerationPercentage, ""));
            c.e.a.a.e.e accelerationDataSet = ChartUtils.createDataSet(accelerationEntries, new c.e.a.a.e.l_2(100 - accelerationPercentage, ""), accelerationEntries, "at");
            accelerationDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_acceleration), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            accelerationDataSet.n = false;
            c.e.a.a.e.g_2 accelerationData = new c.e.a.a.e.j_2();
            accelerationData.i.clear();
            accelerationData.i.add(accelerationDataSet);
            accelerationData.a();
            c.e.a.a.c.b accelerationChart = tripDetailsFragment.mAccelerationChart;
            accelerationChart.setData(accelerationData);
            tripDetailsFragment.mAccelerationChart.invalidate();

            // The fcw values and color go to mTailgatingChart.
            float fcwPercentage = model.fcwPercentage;
            int fcwCount = model.fcwCount;
            tripDetailsFragment.mTailgatingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.mTailgatingChart.setHoleColor(0);
            tripDetailsFragment.mTailgatingChart.setTransparentCircleRadius(0.0f);
            tripDetailsFragment.mTailgatingChart.setCenterText(String.valueOf(fcwCount));
            tripDetailsFragment.mTailgatingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_fcw, tripDetailsFragment.mTailgatingChart);
            tripDetailsFragment.mTailgatingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.mTailgatingChart.setRotationEnabled(false);
            tripDetailsFragment.mTailgatingChart.getDescription().a_4 = false;
            tripDetailsFragment.mTailgatingChart.getLegend().a_4 = false;
            ArrayList fcwEntries = ChartUtils.getEntries(tripDetailsFragment.mTailgatingChart, false);
            fcwEntries.add(new c.e.a.a.e.l_2(fcwPercentage, ""));
            c.e.a.a.e.e fcwDataSet = ChartUtils.createDataSet(fcwEntries, new c.e.a.a.e.l_2(100 - fcwPercentage, ""), fcwEntries, "ft");
            fcwDataSet.a_4 = j.r.b.a(new Integer[]{ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_fcw), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)});
            fcwDataSet.n = false;
            c.e.a.a.e.g_2 fcwData = new c.e.a.a.e.j_2();
            fcwData.i.clear();
            fcwData.i.add(fcwDataSet);
            fcwData.a();
            c.e.a.a.c.b tailgatingChart = tripDetailsFragment.mTailgatingChart;
            tailgatingChart.setData(fcwData);
            tripDetailsFragment.mTailgatingChart.invalidate();
        } else if (event instanceof MainEvent.ShowMessage) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.holder.activity, ((MainEvent.ShowMessage) event).message, 0).show();
        } else if (event instanceof MainEvent.NavigateHome) {
            MainActivityV2 mainActivity = this.holder.activity;
            // Below API level 26 the NavigateHome event does nothing and returns right away.
            if (Build.VERSION.SDK_INT < 26) {
                return Unit.INSTANCE;
            }
            MainActivityV2.navigateHome(mainActivity);
        }
        // The result is always Unit, as the Function1 contract expects.
        return Unit.INSTANCE;
    }
}
