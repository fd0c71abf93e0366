// Stand-in for the chart library's (MPAndroidChart) PieData.
package com.github.mikephil.charting.data;

public class PieData extends ChartData {
}
