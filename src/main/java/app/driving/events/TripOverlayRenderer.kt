/*
 * Draws a debug overlay only when `state.debug` is set. It dims the canvas and draws the cropped
 * bitmap at double size in the bottom-right corner. The detector's text is then listed with frame,
 * crop, view, rotation and inference-time lines near the bottom-left.
 */
package app.driving.events

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import app.render.BorderedText
import com.talnotix.OverlayView
import java.util.Vector

class TripOverlayRenderer(
        private val state: OverlayState,
        private val frameWidth: Int,
        private val frameHeight: Int,
        private val rotation: Int
) : OverlayView.DrawListener {

    override fun render(canvas: Canvas) {
        if (!state.debug) return
        val resources = state.context.resources
        // Ten dp is converted to pixels, for example 20 px at density 2. The BorderedText is
        // rebuilt on every render.
        val scaleFactor = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics)

        state.borderedText = BorderedText(scaleFactor)
        state.borderedText.interiorPaint.typeface = Typeface.MONOSPACE
        state.borderedText.exteriorPaint.typeface = Typeface.MONOSPACE

        canvas.drawColor(Color.argb(100, 0, 0, 0))

        val matrix = Matrix()
        matrix.postScale(2.0f, 2.0f)
        // Scaling comes before translation. For a 1080x1920 canvas and a 300x300 crop, the 600x600
        // image is moved to (480, 1320), so it meets the bottom-right corner.
        matrix.postTranslate(canvas.width - (state.cropCopyBitmap.width * 2.0f), canvas.height - (state.cropCopyBitmap.height * 2.0f))
        canvas.drawBitmap(state.cropCopyBitmap, matrix, Paint())

        val vector = Vector<String>()
        // Trailing empty strings from a final newline are dropped before the lines are copied.
        for (line in state.detector.text.split("\n").dropLastWhile { it.isEmpty() }) {
            vector.add(line)
        }

        vector.add("")
        vector.add("Frame: ${frameWidth}x${frameHeight}")
        vector.add("Crop: ${state.cropCopyBitmap.width}x${state.cropCopyBitmap.height}")
        vector.add("View: ${canvas.width}x${canvas.height}")
        vector.add("Rotation: $rotation")
        vector.add("Inference time: ${state.lastInferenceTime}ms")
        // The block is anchored 10 px from the left and bottom edges of the canvas.
        state.borderedText.drawLines(canvas, 10.0f, canvas.height - 10, vector)
    }
}
