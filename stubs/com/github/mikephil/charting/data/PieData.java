// Stand-in for the chart library's (MPAndroidChart) PieData.
package com.github.mikephil.charting.data;

public class PieData extends c.e.a.a.e.g_2 {
}
