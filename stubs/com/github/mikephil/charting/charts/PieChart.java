// Stand-in for the chart library's (MPAndroidChart) PieChart: draws the first data set's slices as arcs (ring pieces
// around the hole when it is on), the hole in its colour and the centre text.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class PieChart extends Chart {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private float holeRadius = 50f;
    private CharSequence centerText = "";
    private int centerTextColor = 0xFF000000;
    private float centerTextSize = 12f;
    private boolean rotationEnabled = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Ignored here; MPAndroidChart draws a translucent ring of this radius around the hole.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored, since this stub has no touch handling; MPAndroidChart lets the user spin
        // the pie by touch when this is on.
        rotationEnabled = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.i.isEmpty()) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        DataSet<?> set = data.i.get(0);
        float total = 0f;
        for (Entry entry : set.getValues()) {
            total += entry.getY();
        }
        // with the hole on, each slice is a ring piece: an arc stroked between the hole and the edge
        float ring = drawHole ? radius * (1f - holeRadius / 100f) : 0f;
        oval.inset(ring / 2f, ring / 2f);
        paint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(ring);
        float angle = 270f;
        // Only the slices are drawn here; MPAndroidChart also draws entry labels and values on
        // them by default.
        for (int k = 0; k < set.getValues().size() && total > 0f; k++) {
            float sweep = set.getValues().get(k).getY() / total * 360f;
            paint.setColor(set.getColor(k));
            canvas.drawArc(oval, angle, sweep, !drawHole, paint);
            angle += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
        paint.setColor(centerTextColor);
        paint.setTextSize(centerTextSize * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(centerText.toString(), cx, cy + paint.getTextSize() / 3f, paint);
    }
}
