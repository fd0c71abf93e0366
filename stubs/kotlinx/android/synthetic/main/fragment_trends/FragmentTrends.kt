// Stand-in for the view accessors that the Kotlin Android Extensions plugin generates for layout fragment_trends.
package kotlinx.android.synthetic.main.fragment_trends

import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import com.talnotix.R

val Fragment.notripsTitle: LinearLayout
    get() = requireView().findViewById(R.id.notripsTitle)

val Fragment.chartGroup: Group
    get() = requireView().findViewById(R.id.chartGroup)
