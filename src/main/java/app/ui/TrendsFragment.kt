/*
 * Shows driving trends for a week, month or year as six donut rings and one bar chart with a score
 * label over each bar position. Selecting or reselecting a range tab shows a blocking progress
 * dialog, sets zoomFactor for that range and starts a TripStatsPresenter with this fragment.
 * updateCharts takes a Totals, resets every chart, rebuilds all of them and hides the dialog. The
 * charts, the tab layout and the dialog are lateinit fields set only in onCreateView, so the tab
 * handlers, updateCharts and onHiddenChanged need the view to exist first. Showing the fragment
 * again reselects the current tab, which reloads that range.
 */
package app.ui

import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.devsettings.TripStatsPresenter
import app.volume.VolumeListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.tabs.TabLayout
import com.talnotix.R
import kotlinx.android.synthetic.main.fragment_trends.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Locale
import java.util.TimeZone

class TrendsFragment : Fragment(), TabLayout.OnTabSelectedListener {

    /**
     * Holds one bar position per bucket, each with four overlapping colored layers and a
     * zero-height entry that carries the score label. The six pie charts below each show one share
     * against a gray remainder.
     */
    lateinit var barChart: BarChart
    lateinit var safeDrivingChart: PieChart
    lateinit var distractionsChart: PieChart
    lateinit var speedingChart: PieChart
    lateinit var brakingChart: PieChart
    lateinit var accelerationChart: PieChart
    lateinit var tailgatingChart: PieChart

    lateinit var rangeTabs: TabLayout
    lateinit var progressDialog: ProgressDialog


    /**
     * Scales axis and value text sizes in updateCharts. Each tab handler sets it before loading
     * (week 2, month 1, year 1.5), so the value in place when updateCharts runs decides the size:
     * for a week the score labels get 9f * 2 = 18.
     */
    var zoomFactor = 1.0F

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissed rather than hidden because onCreateView builds a new dialog for every new
        // view, so the old one must not stay attached to the window.
        progressDialog.dismiss()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing the tab selects its range again, which loads it from the saved trips; the first
        // tab is selected before the listener is added.
        if (!hidden) {
            // The !! expects a selected tab; with none selected, selectedTabPosition is -1 and
            // getTabAt returns null.
            rangeTabs.getTabAt(rangeTabs.selectedTabPosition)!!.select()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        val view: View = inflater.inflate(R.layout.fragment_trends, container, false)

        // The host context must implement VolumeListener, or this cast throws when the button is
        // clicked.
        view.findViewById<View>(R.id.btnSettings).setOnClickListener {
            (context as VolumeListener).onChanged()
        }

        barChart = view.findViewById<BarChart>(R.id.bar_chart) as BarChart
        // A single space replaces the library's default no-data message, here and on each pie
        // chart, so empty charts show nothing while the first range loads.
        barChart.setNoDataText(" ")
        barChart.extraBottomOffset = 10F

        safeDrivingChart = view.findViewById<PieChart>(R.id.safeDrivingChart) as PieChart
        safeDrivingChart.setNoDataText(" ")


        distractionsChart = view.findViewById<PieChart>(R.id.distractionsChart) as PieChart
        distractionsChart.setNoDataText(" ")



        speedingChart = view.findViewById<PieChart>(R.id.speedingChart) as PieChart
        speedingChart.setNoDataText(" ")


        brakingChart = view.findViewById<PieChart>(R.id.brakingChart) as PieChart
        brakingChart.setNoDataText(" ")

        accelerationChart = view.findViewById<PieChart>(R.id.accelerationChart) as PieChart
        accelerationChart.setNoDataText(" ")

        tailgatingChart = view.findViewById<PieChart>(R.id.tailgatingChart) as PieChart
        tailgatingChart.setNoDataText(" ")

        // A new dialog is made for each view with the current context. Because it cannot be
        // cancelled by the user, only updateCharts hiding it or onDestroyView dismissing it
        // removes it.
        progressDialog = ProgressDialog(context)
        progressDialog.setTitle("Trends")
        progressDialog.setMessage("Calculating...")
        progressDialog.setCancelable(false)

        rangeTabs = view.findViewById(R.id.rangeTabs) as TabLayout
        // Registered only after inflation, so selecting a tab loads data only once the view and
        // every chart field are assigned.
        rangeTabs.addOnTabSelectedListener(this)

        return view
    }

    /**
     * Rebuilds all seven charts from one Totals: its top-level fields feed the six rings, and each
     * entry of totals.buckets feeds one bar position. It touches views and shows a Toast, so
     * callers must run it on the main thread.
     */
    fun updateCharts(totals: TripStatsPresenter.Totals) {
        // A null or empty bucket list leaves the previous charts as they are and shows a toast,
        // but still hides the dialog so the screen is not left blocked.
        if (totals.buckets == null || totals.buckets.isEmpty()) {
            Toast.makeText(context, "No data", Toast.LENGTH_SHORT).show()
            progressDialog.hide()
            return
        }

        // Old values are cleared only when the bar chart already holds data, that is from the
        // second load on. The clear calls after this always run, so no entry from the previous
        // range survives.
        var oldData = barChart.data
        if (oldData != null) {
            safeDrivingChart.clearValues()
            distractionsChart.clearValues()
            speedingChart.clearValues()
            brakingChart.clearValues()
            accelerationChart.clearValues()
            tailgatingChart.clearValues()
            barChart.clearValues()
        }
        speedingChart.clear()
        distractionsChart.clear()
        safeDrivingChart.clear()
        brakingChart.clear()
        accelerationChart.clear()
        tailgatingChart.clear()
        barChart.clear()

        // Show the charts instead of the "no trips" title once there is data
        if (totals.maxSpeed != 0L) {
            notripsTitle.visibility = View.GONE
            chartGroup.visibility = View.VISIBLE
        }


        val speedingPercent: Float
        val distractionsPercent: Float
        val safeDrivingPercent: Float
        // Each share is a part over speedTotal: time 30 and speedTotal 120 give 25, drawn as
        // slices of 25 and 75. A zero speedTotal sets all three shares to 0 instead of dividing by
        // zero.
        if (totals.speedTotal != 0L) {
            val speedTotalFloat = totals.speedTotal.toFloat()

            distractionsPercent = totals.time / speedTotalFloat * 100F
            speedingPercent = totals.highSpeedTime / speedTotalFloat * 100F
            safeDrivingPercent = (totals.distance / speedTotalFloat) * 100F
        } else {
            distractionsPercent = 0.0F
            speedingPercent = 0.0F
            safeDrivingPercent = 0.0F
        }

        // These three are counts scaled so that four fill the ring: 1 gives 25, 3 gives 75, and 5
        // would give 125 but is capped at 100.
        val brakingPercent: Float = Math.min(100F, (totals.stopCount / 4F) * 100F)
        val accelerationPercent: Float = Math.min(100F, (totals.idleTime / 4F) * 100F)
        val tailgatingPercent: Float = Math.min(100F, (totals.overspeedCount / 4F) * 100F)

//////Distractions
        val totalDrivingTime = totals.time
        distractionsChart.isDrawHoleEnabled = true
        // Color 0 is fully transparent, so the hole shows whatever is behind the ring.
        distractionsChart.setHoleColor(0)
        distractionsChart.setTransparentCircleRadius(0F)
        // Formats the total as milliseconds into hours and minutes in GMT, so the device time zone
        // adds no offset; 5,400,000 gives 1h 30m.
        val sdf = SimpleDateFormat("H'h' mm'm'", Locale.US)
        sdf.timeZone = TimeZone.getTimeZone("GMT")
        val text = sdf.format(totalDrivingTime)
        distractionsChart.centerText = text


        // A hole radius of 80 percent of the chart radius leaves a thin ring around the center
        // text.
        distractionsChart.setHoleRadius(80F)
        distractionsChart.setCenterTextColor(resources.getColor(R.color.piechart_distr))
        distractionsChart.setCenterTextSize(15F)
        distractionsChart.isRotationEnabled = false
        distractionsChart.description.isEnabled = false
        // Touch and rotation are off, so the ring cannot be spun or highlighted.
        distractionsChart.setTouchEnabled(false)
        distractionsChart.legend.isEnabled = false

        var distractionsDataSets = ArrayList<PieEntry>()
        // The first slice is the share and the second is the remainder up to 100; the two colors
        // below are applied in that order.
        distractionsDataSets.add(PieEntry(distractionsPercent, ""))
        distractionsDataSets.add(PieEntry(100F - distractionsPercent, ""))

        val safeDrivingPieLayout = PieDataSet(distractionsDataSets, "dt")
        safeDrivingPieLayout.colors = listOf(resources.getColor(R.color.piechart_distr), resources.getColor(R.color.piechart_gray))
        safeDrivingPieLayout.n = false

        var piePieData = PieData()
        piePieData.i.clear();
        piePieData.i.add(safeDrivingPieLayout)
        piePieData.a()

        distractionsChart.data = (piePieData)

        distractionsChart.invalidate()


//////Safe driving
        val totalSafeDriving = totals.distance
        // Same layout as the distractions ring, but the center text and the share both come from
        // totals.distance.
        safeDrivingChart.isDrawHoleEnabled = true
        safeDrivingChart.setHoleColor(0)
        safeDrivingChart.setTransparentCircleRadius(0F)
        val sdf2 = SimpleDateFormat("H'h' mm'm'", Locale.US)
        sdf2.timeZone = TimeZone.getTimeZone("GMT")
        val text2 = sdf2.format(totalSafeDriving)
        safeDrivingChart.centerText = text2

        safeDrivingChart.setHoleRadius(80F)
        safeDrivingChart.setCenterTextColor(resources.getColor(R.color.piechart_safedrive))
        safeDrivingChart.setCenterTextSize(15F)
        safeDrivingChart.isRotationEnabled = false
        safeDrivingChart.description.isEnabled = false
        safeDrivingChart.setTouchEnabled(false)
        safeDrivingChart.legend.isEnabled = false

        var safeDrivingDataSets = ArrayList<PieEntry>()
        safeDrivingDataSets.add(PieEntry(safeDrivingPercent, ""))
        safeDrivingDataSets.add(PieEntry(100F - safeDrivingPercent, ""))

        val safeDrivingPieLayout2 = PieDataSet(safeDrivingDataSets, "st")
        safeDrivingPieLayout2.colors = listOf(resources.getColor(R.color.piechart_safedrive), resources.getColor(R.color.piechart_gray))
        safeDrivingPieLayout2.n = false

        piePieData = PieData()
        piePieData.i.clear()
        piePieData.i.add(safeDrivingPieLayout2)
        piePieData.a()

        safeDrivingChart.data = (piePieData)

        safeDrivingChart.invalidate()


//////Speeding
        val totalSpeedingDuration = totals.highSpeedTime
        // Same layout again, with highSpeedTime driving both the center text and the share.
        speedingChart.isDrawHoleEnabled = true
        speedingChart.setHoleColor(0)
        speedingChart.setTransparentCircleRadius(0F)
        val sdf3 = SimpleDateFormat("H'h' mm'm'", Locale.US)
        sdf3.timeZone = TimeZone.getTimeZone("GMT")
        val text3 = sdf3.format(totalSpeedingDuration)
        speedingChart.centerText = text3

        speedingChart.setHoleRadius(80F)
        speedingChart.setCenterTextColor(resources.getColor(R.color.piechart_speeding))
        speedingChart.setCenterTextSize(15F)
        speedingChart.isRotationEnabled = false
        speedingChart.description.isEnabled = false
        speedingChart.setTouchEnabled(false)
        speedingChart.legend.isEnabled = false

        var speedingDataSets = ArrayList<PieEntry>()
        speedingDataSets.add(PieEntry(speedingPercent, ""))
        speedingDataSets.add(PieEntry(100F - speedingPercent, ""))

        val speedingPieLayout2 = PieDataSet(speedingDataSets, "ot")
        speedingPieLayout2.colors = listOf(resources.getColor(R.color.piechart_speeding), resources.getColor(R.color.piechart_gray))
        speedingPieLayout2.n = false

        piePieData = PieData()
        piePieData.i.clear()
        piePieData.i.add(speedingPieLayout2)
        piePieData.a()

        speedingChart.data = (piePieData)

        speedingChart.invalidate()


//////Braking
        val stopCount = totals.stopCount
        brakingChart.isDrawHoleEnabled = true
        brakingChart.setHoleColor(0)
        brakingChart.setTransparentCircleRadius(0F)

        // The braking, acceleration and tailgating rings show the raw value as center text, while
        // the ring itself uses the capped percentage computed above.
        brakingChart.centerText = stopCount.toString()
        brakingChart.setHoleRadius(80F)
        brakingChart.setCenterTextColor(resources.getColor(R.color.piechart_braking))
        brakingChart.setCenterTextSize(15F)
        brakingChart.isRotationEnabled = false
        brakingChart.description.isEnabled = false
        brakingChart.setTouchEnabled(false)
        brakingChart.legend.isEnabled = false

        var brakingDataSets = ArrayList<PieEntry>()
        brakingDataSets.add(PieEntry(brakingPercent, ""))
        brakingDataSets.add(PieEntry(100F - brakingPercent, ""))

        var brakingPieLayout2 = PieDataSet(brakingDataSets, "bt")
        brakingPieLayout2.colors = listOf(resources.getColor(R.color.piechart_braking), resources.getColor(R.color.piechart_gray))
        brakingPieLayout2.n = false

        piePieData = PieData()
        piePieData.i.clear()
        piePieData.i.add(brakingPieLayout2)
        piePieData.a()

        brakingChart.data = (piePieData)

        brakingChart.invalidate()


//////Acceleration
        val idleTime = totals.idleTime
        accelerationChart.isDrawHoleEnabled = true
        accelerationChart.setHoleColor(0)
        accelerationChart.setTransparentCircleRadius(0F)

        // Shows idleTime as is, while the slices come from accelerationPercent.
        accelerationChart.centerText = idleTime.toString()
        accelerationChart.setHoleRadius(80F)
        accelerationChart.setCenterTextColor(resources.getColor(R.color.piechart_acceleration))
        accelerationChart.setCenterTextSize(15F)
        accelerationChart.isRotationEnabled = false
        accelerationChart.description.isEnabled = false
        accelerationChart.setTouchEnabled(false)
        accelerationChart.legend.isEnabled = false

        var accelerationDataSets = ArrayList<PieEntry>()
        accelerationDataSets.add(PieEntry(accelerationPercent, ""))
        accelerationDataSets.add(PieEntry(100F - accelerationPercent, ""))

        var accelerationPieLayout2 = PieDataSet(accelerationDataSets, "at")
        accelerationPieLayout2.colors = listOf(resources.getColor(R.color.piechart_acceleration), resources.getColor(R.color.piechart_gray))
        accelerationPieLayout2.n = false

        piePieData = PieData()
        piePieData.i.clear()
        piePieData.i.add(accelerationPieLayout2)
        piePieData.a()

        accelerationChart.data = (piePieData)

        accelerationChart.invalidate()


//////Tailgating
        run {
            // The run block only keeps these locals out of the enclosing scope.
            val overspeedingCount = totals.overspeedCount

            tailgatingChart!!.isDrawHoleEnabled = true
            tailgatingChart!!.setHoleColor(0)
            tailgatingChart!!.setTransparentCircleRadius(0F)

            // Shows overspeedCount as is, while the slices come from tailgatingPercent.
            tailgatingChart!!.centerText = overspeedingCount.toString()
            tailgatingChart!!.setHoleRadius(80F)
            tailgatingChart!!.setCenterTextColor(resources.getColor(R.color.piechart_fcw))
            tailgatingChart!!.setCenterTextSize(15F)
            tailgatingChart!!.isRotationEnabled = false
            tailgatingChart!!.description.isEnabled = false
            tailgatingChart!!.setTouchEnabled(false)
            tailgatingChart!!.legend.isEnabled = false

            val tailgatingDataSets = ArrayList<PieEntry>()
            tailgatingDataSets.add(PieEntry(tailgatingPercent, ""))
            tailgatingDataSets.add(PieEntry(100 - tailgatingPercent, ""))

            val tailgatingPieLayout2 = PieDataSet(
                tailgatingDataSets,
                "at"
            )
            tailgatingPieLayout2.colors = listOf(
                resources.getColor(R.color.piechart_fcw),
                resources.getColor(R.color.piechart_gray)
            )
            tailgatingPieLayout2.n = false

            val tailgatingData = PieData()
            tailgatingData.i.clear()
            tailgatingData.i.add(tailgatingPieLayout2)
            tailgatingData.a()

            tailgatingChart!!.data = tailgatingData

            tailgatingChart!!.invalidate()
        }

//////Bar chart
        val yAxisLeft = barChart.axisLeft
        yAxisLeft.f = -1
        // Scaled by the tab's zoomFactor: 14 for a week, 7 for a month and 10.5 for a year.
        yAxisLeft.a(7f * zoomFactor)
        yAxisLeft.E = true
        yAxisLeft.H = 0.0f
        yAxisLeft.I = Math.abs(yAxisLeft.G - yAxisLeft.H)
        yAxisLeft.F = true
        yAxisLeft.G = 100.0f
        yAxisLeft.I = Math.abs(yAxisLeft.H - yAxisLeft.G)
        yAxisLeft.p = 3
        yAxisLeft.s = false
        yAxisLeft.t = false
        yAxisLeft.M = true
        yAxisLeft.v = false
        yAxisLeft.K = true


        val yAxisRight = barChart.axisRight
        yAxisRight.v = false
        yAxisRight.t = false
        yAxisRight.M = false
        yAxisRight.K = true


        val xAxis = barChart.xAxis
        xAxis.P = XAxis.XAxisPosition.BOTTOM //bottom axis
        xAxis.f = -1
        xAxis.a(7f * zoomFactor)
        // label count is kept between 2 and 25
        xAxis.p = Math.min(25, totals.buckets.size).let {
            // For example, 1 bucket gives 2, 12 buckets give 12 and 40 buckets give 25.
            if (it < 2) 2 else it
        }
        xAxis.s = false


        // bucketLength holds the axis labels and scores holds the score label text, both in bucket
        // order, so list index i belongs to the i-th bucket after the reversal below.
        val bucketLength = ArrayList<String>()

        val scores = ArrayList<String>()

        // groupYVals carries zero-height entries used only to place the score labels; the four
        // yValPairs lists are the visible bar layers.
        var groupYVals = ArrayList<BarEntry>()
        var yValPairsX = ArrayList<BarEntry>()
        var yValPairsY = ArrayList<BarEntry>()
        var yValPairsZ = ArrayList<BarEntry>()
        var yValPairsO = ArrayList<BarEntry>()

        // Reverses the bucket list in place, so the Totals object passed in changes too, and a
        // second call with the same object draws the buckets in their first order.
        Collections.reverse(totals.buckets)

        totals.buckets.forEachIndexed totalsForEach@{ i: Int, timeScoreItem: TripStatsPresenter.Totals ->
            bucketLength.add(timeScoreItem.label)
            // Both formatters look up labels by using x as a list index, so each bucket's position
            // must equal its index in the reversed list: position 3 picks bucketLength[3] and
            // scores[3].
            groupYVals.add(BarEntry(timeScoreItem.position.toFloat(), 0f, " "))
            scores.add(timeScoreItem.averageSpeed.toString())

            // scales each bucket by its share of the largest bucket
            val multiplier = timeScoreItem.speedTotal.toFloat() / totals.maxSpeed.toFloat()
            // The multiplier cancels speedTotal in every layer, so each height is its sum over
            // totals.maxSpeed times 100. With maxSpeed 200, speedTotal 100 and distance 40, the x
            // layer is 40/100*100*0.5 = 20. A zero speedTotal gives four zero entries, which
            // avoids 0/0.
            if (timeScoreItem.speedTotal == 0L) {
                yValPairsX.add(BarEntry(timeScoreItem.position.toFloat(), 0f, " "))
                yValPairsY.add(BarEntry(timeScoreItem.position.toFloat(), 0f, " "))
                yValPairsZ.add(BarEntry(timeScoreItem.position.toFloat(), 0f, " "))
                yValPairsO.add(BarEntry(timeScoreItem.position.toFloat(), 0f, " "))
            } else {
                if (timeScoreItem.speedTotal == totals.maxSpeed) {
                    BarEntry(timeScoreItem.position.toFloat(), 100f)
                }
                // The x layer uses distance only.
                yValPairsX.add(BarEntry(
                    timeScoreItem.position.toFloat(),
                    (((timeScoreItem.distance.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) * multiplier),
                    " "
                ))
                // The y layer is time + highSpeedTime + distance − tripCount, which is the z layer
                // plus time.
                yValPairsY.add(BarEntry(
                    timeScoreItem.position.toFloat(),
                    (
                            (
                                    ((timeScoreItem.time.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) +
                                            (((timeScoreItem.highSpeedTime.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) +
                                                    ((timeScoreItem.distance.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f)) -
                                            ((timeScoreItem.tripCount.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f)
                                    )
                            * multiplier),
                    " "
                ))
                // The z layer is highSpeedTime + distance − tripCount, which is the o layer minus
                // tripCount.
                yValPairsZ.add(BarEntry(
                    timeScoreItem.position.toFloat(),
                    ((((timeScoreItem.highSpeedTime.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) +
                            ((timeScoreItem.distance.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) -
                            ((timeScoreItem.tripCount.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f))
                            * multiplier),
                    " "
                ))

                // The o layer is highSpeedTime + distance: 30 + 40 with maxSpeed 200 gives 35.
                yValPairsO.add(BarEntry(
                    timeScoreItem.position.toFloat(),
                    ((((timeScoreItem.highSpeedTime.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f) +
                            ((timeScoreItem.distance.toFloat() / timeScoreItem.speedTotal.toFloat()) * 100f))
                            * multiplier),
                    " "
                ))
            }
        }

        // IndexAxisValueFormatter turns each x value into the label at that index in bucketLength.
        xAxis.g = IndexAxisValueFormatter(bucketLength)


        barChart.setFitBars(true) // make the x-axis fit exactly all bars

        barChart.setHighlightFullBarEnabled(false)
        // Value text goes above each bar top, which for the zero-height score entries is just
        // above the axis.
        barChart.setDrawValueAboveBar(true)


        val l = barChart.legend
        l.isEnabled = false

        // Pinch and scale zoom are both off, so the user cannot zoom into part of the range.
        barChart.setPinchZoom(false)

        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)
        barChart.setScaleEnabled(false)
        barChart.description.isEnabled = false

        val scoreDataSet = BarDataSet(groupYVals, "score")
        // ScoreFormatter replaces each score entry's value with its bucket's averageSpeed text.
        // The text size grows with zoomFactor, so a year gets 9 * 1.5 = 13.5.
        scoreDataSet.valueFormatter = ScoreFormatter(scores)
        scoreDataSet.valueTextSize = 9f * zoomFactor
        scoreDataSet.n = true /* score labels above the bars */

        val scoreDataSet4 = BarDataSet(yValPairsO, "o")
        scoreDataSet4.c(resources.getColor(R.color.sdoverlap))
        scoreDataSet4.n = false

        val scoreDataSetGoodDriving = BarDataSet(yValPairsX, "x")
        scoreDataSetGoodDriving.c(resources.getColor(R.color.piechart_safedrive))
        scoreDataSetGoodDriving.n = false
        val scoreDataSetDistraction = BarDataSet(yValPairsY, "y")
        scoreDataSetDistraction.c(resources.getColor(R.color.piechart_distr))
        scoreDataSetDistraction.n = false
        val scoreDataSetSpeeding = BarDataSet(yValPairsZ, "z")
        scoreDataSetSpeeding.c(resources.getColor(R.color.piechart_speeding))
        scoreDataSetSpeeding.n = false

        // The order sets the overlap: data sets are drawn in list order, so y comes first and x
        // last among the layers, each later one drawn over the earlier ones at the same x. The
        // score set goes last.
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(scoreDataSetDistraction)
        dataSets.add(scoreDataSet4)
        dataSets.add(scoreDataSetSpeeding)
        dataSets.add(scoreDataSetGoodDriving)
        dataSets.add(scoreDataSet)
        val data = BarData(dataSets)

        data.b(Color.WHITE)
        // setData followed by invalidate makes the new layers draw at once.
        barChart.setData(data)
        barChart.invalidate()

        // The dialog is shown by the tab handlers before loading and is hidden once drawn.
        progressDialog.hide()
    }

    /**
     * Tapping the current tab reloads its range, and onHiddenChanged relies on this through
     * select().
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        onTabSelected(tab)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions 0, 1 and 2 load week, month and year; any other position does nothing and
        // shows no dialog. Each branch shows the dialog and sets zoomFactor before starting the
        // presenter with this fragment.
        when(tab!!.position) {
            0 -> loadWeek()
            1 -> {
                progressDialog.show()
                zoomFactor = 1.0f
                TripStatsPresenter(TripStatsPresenter.TimeRange.MONTH, this).loadStats() }
            2 -> {
                progressDialog.show()
                zoomFactor = 1.5f
                TripStatsPresenter(TripStatsPresenter.TimeRange.YEAR, this).loadStats()
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }


    /**
     * Public entry for the week range, also used by tab 0. It sets zoomFactor to 2, so week text
     * is the largest of the three ranges.
     */
    fun loadWeek() {
        progressDialog.show()
        zoomFactor = 2f
        TripStatsPresenter(TripStatsPresenter.TimeRange.WEEK, this).loadStats()
    }
}
