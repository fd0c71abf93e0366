// Stand-in for the chart library's (MPAndroidChart) IBarDataSet.
package com.github.mikephil.charting.interfaces.datasets;

public interface IBarDataSet {
}
