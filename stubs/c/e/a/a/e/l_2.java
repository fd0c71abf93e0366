// Stand-in for the chart library's (MPAndroidChart) PieEntry under its R8 name.
package c.e.a.a.e;

import com.github.mikephil.charting.data.PieEntry;

public class l_2 extends PieEntry {
    public l_2(float value, String label) {
        super(value, label);
    }
}
