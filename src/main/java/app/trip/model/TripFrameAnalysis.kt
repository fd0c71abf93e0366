package app.trip.model

import android.graphics.Bitmap
import android.graphics.RectF
import android.os.SystemClock
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.driving.events.BoxTracker
import app.driving.events.OverlayState
import app.driving.events.TripData
import app.driving.events.TripOverlayRenderer
import com.talnotix.OverlayView
import com.talnotix.R

/** The drive screen's camera analyzer; the analysis use case runs its frames through AbstractFrameAnalyzer. */
class TripFrameAnalyzer(val fragment: TripFragment) : ImageAnalysis.Analyzer

/** The detector is set up for the camera's frames: its boxes and debug overlay go on the overlay view. */
class DetectionCallback(private val fragment: TripFragment) : (TripData) -> Unit {
    override fun invoke(data: TripData) {
        val overlay = fragment.view?.findViewById<OverlayView>(R.id.tracking_overlay) ?: return
        overlay.addListener(data.state.tracker)
        overlay.addListener(TripOverlayRenderer(data.state, data.frameWidth, data.frameHeight, data.rotation))
        fragment.viewPending = true
    }
}

/** The camera frame as ARGB pixels. */
class FrameCallback(private val fragment: TripFragment, private val image: ImageProxy) : () -> IntArray {
    override fun invoke(): IntArray = fragment.convertImage(image)
}

/** 0: the analyzer may take the next frame; 1: the overlay is drawn again. */
class TripActionCallback(private val kind: Int, private val fragment: TripFragment) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            fragment.enabledFlag = true
        } else {
            fragment.view?.findViewById<OverlayView>(R.id.tracking_overlay)?.postInvalidate()
        }
    }
}

/** One detection on the inference thread: the crop through the detector, then the FCW rule. */
class DetectionRunnable(
    private val state: OverlayState,
    private val frameNumber: Int,
    private val view: OverlayView,
    private val requestRender: () -> Unit
) : Runnable {
    override fun run() {
        state.logger.log("Running detection on image $frameNumber")
        val startTime = SystemClock.uptimeMillis()
        val results = if (state.isTrackingEnabled) state.detector.recognize(state.croppedBitmap) else emptyList()
        state.lastInferenceTime = SystemClock.uptimeMillis() - startTime
        state.cropCopyBitmap = Bitmap.createBitmap(state.croppedBitmap)
        val tracked = results.mapNotNull { result ->
            val box = result.box ?: return@mapNotNull null
            val frameBox = RectF(box).also { state.cropToFrameTransform.mapRect(it) }
            BoxTracker.TrackedObject(result.label, result.confidence ?: 0f, frameBox)
        }
        state.tracker.trackResults(tracked, frameNumber)
        state.checkCarAhead()
        view.postInvalidate()
        requestRender()
        state.setProcessing(false)
    }
}
