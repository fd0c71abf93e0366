package app.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Vector;

/**
 * Text drawn in white with a black border, so it stays readable on any camera image.
 */
public class BorderedText {
    public final Paint interiorPaint;
    public final Paint exteriorPaint;
    private final float textSize;

    public BorderedText(float textSize) {
        interiorPaint = new Paint();
        interiorPaint.setTextSize(textSize);
        interiorPaint.setColor(Color.WHITE);
        interiorPaint.setStyle(Paint.Style.FILL);
        interiorPaint.setAntiAlias(false);

        exteriorPaint = new Paint();
        exteriorPaint.setTextSize(textSize);
        exteriorPaint.setColor(Color.BLACK);
        exteriorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        exteriorPaint.setStrokeWidth(textSize / 8);
        exteriorPaint.setAntiAlias(false);

        this.textSize = textSize;
    }

    /** Draws the lines upwards so that the last one ends at posY. */
    public void drawLines(Canvas canvas, float posX, int posY, Vector<String> lines) {
        int lineNumber = 0;
        for (String line : lines) {
            float y = posY - textSize * (lines.size() - lineNumber - 1);
            canvas.drawText(line, posX, y, exteriorPaint);
            canvas.drawText(line, posX, y, interiorPaint);
            lineNumber++;
        }
    }
}
