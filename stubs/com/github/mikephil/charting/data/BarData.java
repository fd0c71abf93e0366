// Stand-in for the chart library's (MPAndroidChart) BarData.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData {
    public BarData(List<? extends IBarDataSet> dataSets) {
        for (IBarDataSet set : dataSets) {
            // Unlike the library, which accepts any IBarDataSet, each set here must be a DataSet
            // or this cast throws.
            i.add((DataSet<?>) set);
        }
        a();
    }
}
