/*
 * Routes each main-screen event to the activity or its tab fragments. The handler is a
 * one-argument Kotlin function whose invoke casts its argument to MainEvent, checks it against
 * each event type in turn, does the matching work and returns Unit. Tracking-state events go to
 * static methods of MainActivityV2, and driving events go to the fourth tab. Loading and
 * trip-detail events reset or fill the six pie charts, the map and the drive time label of the
 * trip details fragment. All work goes through the activity in holder, which is read again on
 * every call, so the holder must carry a live activity before events arrive.
 */
package app.drive.charts;

import android.os.Build;
import android.widget.Toast;

import app.trip.model.TripViewModel;
import app.ui.TripDetailsFragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talnotix.activities.main.MainActivityV2;

import common.charts.ChartUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Reacts to the events of the main screen and updates its tabs. */
public final class ChartEventHandler extends Lambda implements Function1 {
    /**
     * Supplies the activity that every matched branch of invoke works on; the field is final, but
     * the activity inside it is looked up on each call rather than cached here.
     */
    public final ActivityHolder holder;

    /**
     * Each matched branch of invoke dereferences this holder, so it must not be null.
     */
    public ChartEventHandler(ActivityHolder activityHolder) {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument,
        // matching Function1.
        super(1);
        this.holder = activityHolder;
    }

    /**
     * Tests the event against each MainEvent subtype in order and runs the first branch that
     * matches; an event that matches none of them changes nothing. Callers get Unit back, so the
     * only results are the side effects on the screen.
     */
    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if anything other than a MainEvent is passed in.
        MainEvent event = (MainEvent) obj;
        if (event instanceof MainEvent.StopTracking) {
            // Stopping, idling and going to the background are all handed to static helpers on
            // MainActivityV2 that take the activity, so their effects are defined there.
            MainActivityV2.onStopTracking(this.holder.activity);
        } else if (event instanceof MainEvent.Idle) {
            MainActivityV2.onIdle(this.holder.activity);
        } else if (event instanceof MainEvent.Background) {
            MainActivityV2.onBackground(this.holder.activity);
        } else if (event instanceof MainEvent.ShowDrivingMode) {
            // Showing driving mode only refreshes the speed unit label on the fourth tab; its view
            // model timer is left alone.
            this.holder.activity.fourthTabFragment.updateSpeedUnitLabel();
        } else if (event instanceof MainEvent.Driving) {
            // Entering the driving state calls restartTimer on the view model owned by the fourth
            // tab fragment.
            TripViewModel viewModel = this.holder.activity.fourthTabFragment.viewModel;
            viewModel.restartTimer();
        } else if (event instanceof MainEvent.Loading) {
            // Loading empties the trip details screen before new data arrives: chart data, map
            // overlays and the drive time label. This branch gets the fragment through
            // getTripDetailsFragment, while UpdateTripDetails reads thirdTabFragment directly.
            TripDetailsFragment detailsFragment = MainActivityV2.getTripDetailsFragment(this.holder.activity);
            // Old values are only cleared while the charts still hold data.
            if (detailsFragment.safeDrivingChart.getData() != null) {
                // In MPAndroidChart, clearValues works on the chart's current data object, which
                // is why these calls sit behind the null check; only safeDrivingChart is tested
                // before all four calls.
                detailsFragment.safeDrivingChart.clearValues();
                detailsFragment.distractionsChart.clearValues();
                detailsFragment.speedingChart.clearValues();
                detailsFragment.fcwChart.clearValues();
            }
            // Removing every overlay from the map view leaves it blank for the next trip.
            detailsFragment.mapView.getOverlayManager().clear();
            // clear drops the data of all six charts, including braking and acceleration, which
            // the guarded block leaves alone. Afterwards getData returns null, so a second Loading
            // in a row skips the guarded block.
            detailsFragment.speedingChart.clear();
            detailsFragment.distractionsChart.clear();
            detailsFragment.safeDrivingChart.clear();
            detailsFragment.brakingChart.clear();
            detailsFragment.accelerationChart.clear();
            detailsFragment.fcwChart.clear();
            // The label is reset to a zero duration in hours and minutes, close to the form used
            // in the chart centers.
            detailsFragment.tvDriveTime.setText("0h 0m");
        } else if (event instanceof MainEvent.UpdateTripDetails) {
            MainActivityV2 mainActivity = this.holder.activity;
            MainTripDetailsPresentModel model = ((MainEvent.UpdateTripDetails) event).data;
            TripDetailsFragment tripDetailsFragment = mainActivity.thirdTabFragment;
            // The trip's points, total duration, start time and score go to the fragment first.
            // The six pie charts below are then filled one by one with the same steps, differing
            // only in the model fields, color resource and tag passed in.
            tripDetailsFragment.drawTrip(model.tripPoints, model.tripTotalMillis, model.tripStartTimeMillis, model.tripScore);

            float distractionsPercentage = model.distractionsPercentage;
            long distractionsMillis = model.distractionsMillis;
            // A color value of 0 is Color.TRANSPARENT, so the hole shows the background, and a
            // transparent-circle radius of 0 removes the shaded ring around it.
            tripDetailsFragment.distractionsChart.setDrawHoleEnabled(true);
            tripDetailsFragment.distractionsChart.setHoleColor(0);
            tripDetailsFragment.distractionsChart.setTransparentCircleRadius(0.0f);
            // The pattern H'h' mm'm' prints hours, a literal h, two-digit minutes and a literal m.
            // Formatted in the GMT zone passed here, 5,400,000 ms reads 1h 30m and 300,000 ms
            // reads 0h 05m. The literal df.format(d) string goes to ChartUtils as given.
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), distractionsMillis, "df.format(d)", tripDetailsFragment.distractionsChart);
            // A hole radius of 80 percent leaves a thin ring for the slices and room for the
            // center text at size 15.
            tripDetailsFragment.distractionsChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_distr, tripDetailsFragment.distractionsChart);
            tripDetailsFragment.distractionsChart.setCenterTextSize(15.0f);
            tripDetailsFragment.distractionsChart.setRotationEnabled(false);
            tripDetailsFragment.distractionsChart.getDescription().setEnabled(false);
            tripDetailsFragment.distractionsChart.getLegend().setEnabled(false);
            // The list returned for this chart receives the slices. The category percentage is
            // added first, so it takes the first color set below.
            ArrayList distractionsEntries = ChartUtils.getEntries(tripDetailsFragment.distractionsChart, false);
            distractionsEntries.add(new PieEntry(distractionsPercentage, ""));
            // The rest of the pie up to 100 is drawn in gray.
            PieDataSet distractionsDataSet = ChartUtils.createDataSet(distractionsEntries, new PieEntry(100 - distractionsPercentage, ""), distractionsEntries, "dt");
            // MPAndroidChart matches colors to entries by index, so the category color paints the
            // percentage slice and gray paints the remainder; reversing the list would reverse the
            // colors.
            distractionsDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_distr), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            distractionsDataSet.n = false;
            PieData distractionsData = new PieData();
            distractionsData.i.clear();
            distractionsData.i.add(distractionsDataSet);
            distractionsData.a();
            PieChart distractionsChart = tripDetailsFragment.distractionsChart;
            // setData replaces whatever the chart held, and the invalidate call that follows makes
            // the view redraw with the new slices.
            distractionsChart.setData(distractionsData);
            tripDetailsFragment.distractionsChart.invalidate();

            // Speeding repeats the distractions steps with its own fields, color and tag; for a
            // speedingPercentage of 30.5 the chart gets slices of 30.5 and 69.5.
            float speedingPercentage = model.speedingPercentage;
            long speedingMillis = model.speedingMillis;
            tripDetailsFragment.speedingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.speedingChart.setHoleColor(0);
            tripDetailsFragment.speedingChart.setTransparentCircleRadius(0.0f);
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), speedingMillis, "df.format(d)", tripDetailsFragment.speedingChart);
            tripDetailsFragment.speedingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_speeding, tripDetailsFragment.speedingChart);
            tripDetailsFragment.speedingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.speedingChart.setRotationEnabled(false);
            tripDetailsFragment.speedingChart.getDescription().setEnabled(false);
            tripDetailsFragment.speedingChart.getLegend().setEnabled(false);
            ArrayList speedingEntries = ChartUtils.getEntries(tripDetailsFragment.speedingChart, false);
            speedingEntries.add(new PieEntry(speedingPercentage, ""));
            PieDataSet speedingDataSet = ChartUtils.createDataSet(speedingEntries, new PieEntry(100 - speedingPercentage, ""), speedingEntries, "ot");
            speedingDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_speeding), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            speedingDataSet.n = false;
            PieData speedingData = new PieData();
            speedingData.i.clear();
            speedingData.i.add(speedingDataSet);
            speedingData.a();
            PieChart speedingChart = tripDetailsFragment.speedingChart;
            speedingChart.setData(speedingData);
            tripDetailsFragment.speedingChart.invalidate();

            // Safe driving follows the same steps; these first three charts show a duration in the
            // center, unlike the count-based charts after them.
            float safeDrivingPercentage = model.safeDrivingPercentage;
            long safeDrivingMillis = model.safeDrivingMillis;
            tripDetailsFragment.safeDrivingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.safeDrivingChart.setHoleColor(0);
            tripDetailsFragment.safeDrivingChart.setTransparentCircleRadius(0.0f);
            ChartUtils.setCenterTime("GMT", new SimpleDateFormat("H'h' mm'm'", Locale.US), safeDrivingMillis, "df.format(d)", tripDetailsFragment.safeDrivingChart);
            tripDetailsFragment.safeDrivingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_safedrive, tripDetailsFragment.safeDrivingChart);
            tripDetailsFragment.safeDrivingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.safeDrivingChart.setRotationEnabled(false);
            tripDetailsFragment.safeDrivingChart.getDescription().setEnabled(false);
            tripDetailsFragment.safeDrivingChart.getLegend().setEnabled(false);
            ArrayList safeDrivingEntries = ChartUtils.getEntries(tripDetailsFragment.safeDrivingChart, false);
            safeDrivingEntries.add(new PieEntry(safeDrivingPercentage, ""));
            PieDataSet safeDrivingDataSet = ChartUtils.createDataSet(safeDrivingEntries, new PieEntry(100 - safeDrivingPercentage, ""), safeDrivingEntries, "st");
            safeDrivingDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_safedrive), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            safeDrivingDataSet.n = false;
            PieData safeDrivingData = new PieData();
            safeDrivingData.i.clear();
            safeDrivingData.i.add(safeDrivingDataSet);
            safeDrivingData.a();
            PieChart safeDrivingChart = tripDetailsFragment.safeDrivingChart;
            safeDrivingChart.setData(safeDrivingData);
            tripDetailsFragment.safeDrivingChart.invalidate();

            // Braking shows a count instead of a duration: a brakingsCount of 3 puts the text 3 in
            // the center, while the ring still shows brakingPercentage against the gray remainder.
            float brakingPercentage = model.brakingPercentage;
            int brakingsCount = model.brakingsCount;
            tripDetailsFragment.brakingChart.setDrawHoleEnabled(true);
            tripDetailsFragment.brakingChart.setHoleColor(0);
            tripDetailsFragment.brakingChart.setTransparentCircleRadius(0.0f);
            tripDetailsFragment.brakingChart.setCenterText(String.valueOf(brakingsCount));
            tripDetailsFragment.brakingChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_braking, tripDetailsFragment.brakingChart);
            tripDetailsFragment.brakingChart.setCenterTextSize(15.0f);
            tripDetailsFragment.brakingChart.setRotationEnabled(false);
            tripDetailsFragment.brakingChart.getDescription().setEnabled(false);
            tripDetailsFragment.brakingChart.getLegend().setEnabled(false);
            ArrayList brakingEntries = ChartUtils.getEntries(tripDetailsFragment.brakingChart, false);
            brakingEntries.add(new PieEntry(brakingPercentage, ""));
            PieDataSet brakingDataSet = ChartUtils.createDataSet(brakingEntries, new PieEntry(100 - brakingPercentage, ""), brakingEntries, "bt");
            brakingDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_braking), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            brakingDataSet.n = false;
            PieData brakingData = new PieData();
            brakingData.i.clear();
            brakingData.i.add(brakingDataSet);
            brakingData.a();
            PieChart brakingChart = tripDetailsFragment.brakingChart;
            brakingChart.setData(brakingData);
            tripDetailsFragment.brakingChart.invalidate();

            // Acceleration mirrors braking, with accelerationsCount in the center and its own
            // color and tag.
            float accelerationPercentage = model.accelerationPercentage;
            int accelerationsCount = model.accelerationsCount;
            tripDetailsFragment.accelerationChart.setDrawHoleEnabled(true);
            tripDetailsFragment.accelerationChart.setHoleColor(0);
            tripDetailsFragment.accelerationChart.setTransparentCircleRadius(0.0f);
            tripDetailsFragment.accelerationChart.setCenterText(String.valueOf(accelerationsCount));
            tripDetailsFragment.accelerationChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_acceleration, tripDetailsFragment.accelerationChart);
            tripDetailsFragment.accelerationChart.setCenterTextSize(15.0f);
            tripDetailsFragment.accelerationChart.setRotationEnabled(false);
            tripDetailsFragment.accelerationChart.getDescription().setEnabled(false);
            tripDetailsFragment.accelerationChart.getLegend().setEnabled(false);
            ArrayList accelerationEntries = ChartUtils.getEntries(tripDetailsFragment.accelerationChart, false);
            accelerationEntries.add(new PieEntry(accelerationPercentage, ""));
            PieDataSet accelerationDataSet = ChartUtils.createDataSet(accelerationEntries, new PieEntry(100 - accelerationPercentage, ""), accelerationEntries, "at");
            accelerationDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_acceleration), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            accelerationDataSet.n = false;
            PieData accelerationData = new PieData();
            accelerationData.i.clear();
            accelerationData.i.add(accelerationDataSet);
            accelerationData.a();
            PieChart accelerationChart = tripDetailsFragment.accelerationChart;
            accelerationChart.setData(accelerationData);
            tripDetailsFragment.accelerationChart.invalidate();

            // The fcw values and color go to fcwChart.
            float fcwPercentage = model.fcwPercentage;
            int fcwCount = model.fcwCount;
            tripDetailsFragment.fcwChart.setDrawHoleEnabled(true);
            tripDetailsFragment.fcwChart.setHoleColor(0);
            tripDetailsFragment.fcwChart.setTransparentCircleRadius(0.0f);
            // As with braking and acceleration, the center shows the raw fcwCount, not a time.
            tripDetailsFragment.fcwChart.setCenterText(String.valueOf(fcwCount));
            tripDetailsFragment.fcwChart.setHoleRadius(80.0f);
            ChartUtils.setCenterTextColor(tripDetailsFragment, com.talnotix.R.color.piechart_fcw, tripDetailsFragment.fcwChart);
            tripDetailsFragment.fcwChart.setCenterTextSize(15.0f);
            tripDetailsFragment.fcwChart.setRotationEnabled(false);
            tripDetailsFragment.fcwChart.getDescription().setEnabled(false);
            tripDetailsFragment.fcwChart.getLegend().setEnabled(false);
            ArrayList fcwEntries = ChartUtils.getEntries(tripDetailsFragment.fcwChart, false);
            fcwEntries.add(new PieEntry(fcwPercentage, ""));
            PieDataSet fcwDataSet = ChartUtils.createDataSet(fcwEntries, new PieEntry(100 - fcwPercentage, ""), fcwEntries, "ft");
            fcwDataSet.setColors(CollectionsKt.mutableListOf(ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_fcw), ChartUtils.getColor(tripDetailsFragment, com.talnotix.R.color.piechart_gray)));
            fcwDataSet.n = false;
            PieData fcwData = new PieData();
            fcwData.i.clear();
            fcwData.i.add(fcwDataSet);
            fcwData.a();
            // tailgatingChart is only another reference to fcwChart, so setData here fills the
            // same chart that the next line redraws.
            PieChart tailgatingChart = tripDetailsFragment.fcwChart;
            tailgatingChart.setData(fcwData);
            tripDetailsFragment.fcwChart.invalidate();
        } else if (event instanceof MainEvent.ShowMessage) {
            // A duration of 0 is Toast.LENGTH_SHORT; the message text comes straight from the
            // event.
            Toast.makeText(this.holder.activity, ((MainEvent.ShowMessage) event).message, 0).show();
        } else if (event instanceof MainEvent.NavigateHome) {
            MainActivityV2 mainActivity = this.holder.activity;
            // Below API level 26 the event is dropped and no navigation happens; from 26 up,
            // navigateHome runs with the activity.
            if (Build.VERSION.SDK_INT < 26) {
                return Unit.INSTANCE;
            }
            MainActivityV2.navigateHome(mainActivity);
        }
        // Function1 must return a value, and Unit marks that there is no useful one.
        return Unit.INSTANCE;
    }
}
