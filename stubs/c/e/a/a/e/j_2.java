// Stand-in for the chart library's (MPAndroidChart) PieData under its R8 name.
package c.e.a.a.e;

import com.github.mikephil.charting.data.PieData;

public class j_2 extends PieData {
}
