// Stand-in for the chart library's (MPAndroidChart) BarData under its R8 name.
package c.e.a.a.e;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class a extends BarData {
    public a(List<? extends IBarDataSet> dataSets) {
        super(dataSets);
    }
}
