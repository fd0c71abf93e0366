// Stand-in for the chart library's (MPAndroidChart) BarDataSet under its R8 name.
package c.e.a.a.e;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class b extends BarDataSet {
    public b(List<? extends BarEntry> values, String label) {
        super(new ArrayList<>(values), label);
    }
}
