// Stand-in for the chart library's (MPAndroidChart) BarChart: draws each bar as a rect (data sets in order, later
// ones over earlier ones), the value labels above the bars and the x labels below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    /**
     * This setter and the six below it are ignored here, whereas MPAndroidChart changes its
     * drawing or touch handling by them.
     */
    public void setFitBars(boolean fit) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean above) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float labelSpace = xAxis.textSize * 2f;
        float height = getHeight() - labelSpace - getExtraBottomOffset();
        float max = axisLeft.F ? axisLeft.G : data.yMax;
        float slot = getWidth() / (data.xMax + 1f);
        for (DataSet<?> set : data.i) {
            for (Entry entry : set.getValues()) {
                float left = entry.getX() * slot + slot * 0.15f;
                float top = max > 0f ? height - entry.getY() / max * height : height;
                // Every bar of a set takes the set's first colour here, whereas MPAndroidChart
                // colours each bar by its index through the set's colour list.
                paint.setColor(set.getColor(0));
                canvas.drawRect(left, top, left + slot * 0.7f, height, paint);
                if (set.n && set.getValueFormatter() != null) {
                    paint.setColor(data.valueTextColor);
                    paint.setTextSize(set.getValueTextSize());
                    canvas.drawText(set.getValueFormatter().getBarLabel((BarEntry) entry), left, top - 2f, paint);
                }
            }
        }
        if (xAxis.v && xAxis.g != null) {
            paint.setColor(xAxis.f);
            paint.setTextSize(xAxis.textSize);
            for (int x = 0; x <= data.xMax; x++) {
                canvas.drawText(xAxis.g.getFormattedValue(x), x * slot + slot * 0.15f, height + labelSpace, paint);
            }
        }
    }
}
