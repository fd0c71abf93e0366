// Stand-in for the chart library's (MPAndroidChart) YAxis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** draw top label entry */
    public boolean K = true;
    /** draw zero line */
    public boolean M = false;
}
