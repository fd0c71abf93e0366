// Stand-in for the chart library's (MPAndroidChart) PieChart under its R8 name; the work is in
// com.github.mikephil.charting.charts.PieChart, which extends this name so either can hold it.
package c.e.a.a.c;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.Chart;

public abstract class b extends Chart {
    public b(Context context) {
        super(context);
    }

    public b(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
