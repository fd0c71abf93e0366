/*
 * Forwards each camera frame to one of two view-model calls on the analyzer's fragment, and drops
 * the frame when no analyzer is set or busy is true. Before the fragment's view is pending, it
 * sends the frame size, rotation and a back-camera focal length for detection. After that, and
 * only while enabledFlag is set, it clears the flag and sends the plane bytes for frame
 * processing.
 */
package app.analysis

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxy
import app.trip.model.DetectionCallback
import app.trip.model.FrameCallback
import app.trip.model.TripActionCallback
import app.trip.model.TripFrameAnalyzer
import com.talnotix.OverlayView
import com.talnotix.R
import core.ext.AppHelpers
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

abstract class AbstractFrameAnalyzer(
    val analyzer: AtomicReference<ImageAnalysis.Analyzer?>,
    val rotation: AtomicInteger,
    val executor: AtomicReference<Executor?>,
) : ImageReaderProxy.OnImageAvailableListener {
    /**
     * While this is true, analyze returns at once and every frame is dropped; it is read through
     * isBusy.
     */
    var busy = AtomicBoolean(false)

    fun analyze(image: ImageProxy) {
        val targetAnalyzer = analyzer.get()
        if (targetAnalyzer == null || isBusy) return

        val rotationDegrees = rotation.get()
        // Throws ClassCastException if the stored analyzer is not a TripFrameAnalyzer.
        val fragment = (targetAnalyzer as TripFrameAnalyzer).fragment

        if (!fragment.viewPending) {
            val viewModel = fragment.viewModel
            // Focal length of the first back-facing camera, or -1 if there is none or it reports none
            val manager = fragment.context?.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            var focalLength = -1.0f
            for (cameraId in manager.cameraIdList) {
                val characteristics = manager.getCameraCharacteristics(cameraId)
                // Cameras whose facing is not back are skipped, including cameras that report no
                // facing.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) != CameraCharacteristics.LENS_FACING_BACK) continue
                focalLength = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)?.firstOrNull() ?: -1.0f
                break
            }
            viewModel.processDetectionResult(
                image.width,
                image.height,
                rotationDegrees,
                focalLength,
                DetectionCallback(fragment)
            )
        } else if (fragment.enabledFlag) {
            // If the overlay is missing, the frame is dropped but enabledFlag stays set, so the
            // next frame tries again.
            val trackingOverView = fragment.view?.findViewById<OverlayView?>(R.id.tracking_overlay)
            if (trackingOverView == null) {
                Log.e(AppHelpers.tagOf(fragment), "trackingOverView is null")
                return
            }
            // Cleared before processFrame, so later frames are skipped until the flag is set
            // again.
            fragment.enabledFlag = false
            // Only plane 0 is passed, with its rowStride, which may exceed the width when rows are
            // padded.
            fragment.viewModel.processFrame(
                fragment.toByteArray(image.planes[0].buffer),
                image.planes[0].rowStride,
                image.width,
                image.height,
                trackingOverView,
                TripActionCallback(0, fragment),
                FrameCallback(fragment, image),
                TripActionCallback(1, fragment)
            )
        }
    }

    val isBusy: Boolean
        get() = busy.get()
}
