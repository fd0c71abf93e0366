// Stand-in for the chart library's (MPAndroidChart) DataSet under its R8 name (the base of PieDataSet and
// BarDataSet); the work is in com.github.mikephil.charting.data.DataSet.
package c.e.a.a.e;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class e<T extends Entry> extends DataSet<T> {
    public e(List<T> values, String label) {
        super(values, label);
    }
}
