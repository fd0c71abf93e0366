// Stand-in for the chart library's (MPAndroidChart) XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    /** label position */
    public XAxisPosition P = XAxisPosition.TOP;
}
