// Stand-in for the chart library's (MPAndroidChart) ComponentBase: a chart part that can be switched off.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    /** mEnabled under its R8 name; callers assign it directly. */
    public boolean a_4 = true;
}
