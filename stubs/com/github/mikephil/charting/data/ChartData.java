// Stand-in for the chart library's (MPAndroidChart) ChartData: the data sets a chart shows.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData {
    /** the data sets under their R8 name; callers fill it directly */
    public List<DataSet<?>> i = new ArrayList<>();
    public int valueTextColor = 0xFF000000;
    public float yMax;
    public float xMax;

    /** notifyDataChanged: recomputes the bounds */
    public void a() {
        yMax = 0f;
        xMax = 0f;
        for (DataSet<?> set : i) {
            for (Entry entry : set.getValues()) {
                yMax = Math.max(yMax, entry.getY());
                xMax = Math.max(xMax, entry.getX());
            }
        }
    }

    /** setValueTextColor */
    public void b(int color) {
        valueTextColor = color;
    }

    public List<DataSet<?>> getDataSets() {
        return i;
    }
}
