// Stand-in for the chart library's (MPAndroidChart) AxisBase, with the fields callers set under their R8 names.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    /** text colour */
    public int f = 0xFF000000;
    /** text size in px */
    public float textSize = 10f;
    /** value formatter for the labels */
    public ValueFormatter g;
    /** label count */
    public int p = 6;
    /** force label count */
    public boolean s = false;
    /** draw grid lines */
    public boolean t = true;
    /** draw labels */
    public boolean v = true;
    /** custom minimum / maximum set */
    public boolean E = false;
    public boolean F = false;
    /** maximum, minimum, range */
    public float G = 0f;
    public float H = 0f;
    public float I = 0f;

    /** setTextSize */
    public void a(float size) {
        textSize = size;
    }
}
