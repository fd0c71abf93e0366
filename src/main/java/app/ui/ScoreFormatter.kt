/*
 * Supplies bar labels by reading the scores list at the index given by each entry's x value,
 * truncated to an integer.
 */
package app.ui

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import java.util.ArrayList

class ScoreFormatter(private val scores: ArrayList<String>) : ValueFormatter() {
    override fun getBarLabel(barEntry: BarEntry?) : String {
        return scores[barEntry!!.x.toInt()]
    }
}
