// Stand-in for the chart library's (MPAndroidChart) Utils.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    /** convertDpToPixel */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
