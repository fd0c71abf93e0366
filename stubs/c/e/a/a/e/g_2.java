// Stand-in for the chart library's (MPAndroidChart) ChartData under its R8 name (the base of PieData and BarData);
// the work is in com.github.mikephil.charting.data.ChartData.
package c.e.a.a.e;

import com.github.mikephil.charting.data.ChartData;

public abstract class g_2 extends ChartData {
}
