// Stand-in for the chart library's (MPAndroidChart) BarEntry under its R8 name.
package c.e.a.a.e;

import com.github.mikephil.charting.data.BarEntry;

public class c_2 extends BarEntry {
    public c_2(float x, float y, Object data) {
        super(x, y, data);
    }
}
