package common.charts;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/** The steps the trip-details pies share: centre text, its colour, and the two-slice data set. */
public final class ChartUtils {
    private ChartUtils() {
    }

    /** Shows a duration in the pie's centre, formatted in the given time zone. */
    public static void setCenterTime(String timeZone, SimpleDateFormat format, long millis, String label, PieChart chart) {
        format.setTimeZone(TimeZone.getTimeZone(timeZone));
        chart.setCenterText(format.format(millis));
    }

    public static void setCenterTextColor(Fragment fragment, int colorRes, PieChart chart) {
        chart.setCenterTextColor(getColor(fragment, colorRes));
    }

    /** A fresh entry list for the pie. */
    public static ArrayList<PieEntry> getEntries(PieChart chart, boolean keep) {
        return new ArrayList<>();
    }

    /** Adds the remainder slice after the value slice and makes the labelled data set. */
    public static PieDataSet createDataSet(ArrayList<PieEntry> entries, PieEntry rest, ArrayList<PieEntry> values, String label) {
        entries.add(rest);
        return new PieDataSet(values, label);
    }

    public static Integer getColor(Fragment fragment, int colorRes) {
        return ContextCompat.getColor(fragment.requireContext(), colorRes);
    }
}
