package app.driving.events

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import app.DefaultLogger
import app.detection.ObjectDetector
import app.devsettings.FcwSettings
import app.devsettings.TextRecognizer
import app.prefs.AppPrefs
import app.render.BorderedText
import app.sensor.data.SensorData
import app.sensor.data.sink.SensorDataSink
import com.talnotix.App
import com.talnotix.OverlayView
import com.talnotix.env.ImageUtils

/**
 * The forward collision warning's state in the trip service: frame and crop bitmaps, the detector, the box tracker
 * and the inference thread. After each detection the tracked cars go through the FCW rule; a car too close is
 * reported through [OverlayCallback], and the end of such a run through [OverlayDismissCallback].
 */
class OverlayState(
    val context: Context,
    private val callback: OverlayCallback,
    private val dismissCallback: OverlayDismissCallback
) {
    private val settings: FcwSettings = (context.applicationContext as App).constantsManager
    val logger = DefaultLogger()
    val detector: TextRecognizer = ObjectDetector()
    val tracker = BoxTracker(settings)

    var debug = false
    lateinit var borderedText: BorderedText
    lateinit var rgbFrameBitmap: Bitmap
    lateinit var croppedBitmap: Bitmap
    lateinit var cropCopyBitmap: Bitmap
    lateinit var frameToCropTransform: Matrix
    lateinit var cropToFrameTransform: Matrix
    var yuvBytes: ByteArray? = null
    var frameCount = 0
    var rotation = 0
    var previewWidth = 0
    var previewHeight = 0
    var focalLength = -1f
    @Volatile
    var isTrackingEnabled = true
    var lastInferenceTime = 0L
    var handler: Handler? = null

    @Volatile
    private var processing = false
    private var carAheadReported = false

    val isProcessing: Boolean get() = processing

    fun setProcessing(processing: Boolean) {
        this.processing = processing
    }

    /** Sets up for frames of this size and rotation, taken with this focal length (mm, -1 if unknown). */
    fun processDetection(previewWidth: Int, previewHeight: Int, rotation: Int, focalLength: Float): TripData {
        this.previewWidth = previewWidth
        this.previewHeight = previewHeight
        this.rotation = rotation
        this.focalLength = focalLength
        debug = settings.isDetectedObjectBoundingsAndLabelsVisible
        borderedText = BorderedText(TEXT_SIZE)
        rgbFrameBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888)
        croppedBitmap = Bitmap.createBitmap(CROP_SIZE, CROP_SIZE, Bitmap.Config.ARGB_8888)
        cropCopyBitmap = Bitmap.createBitmap(croppedBitmap)
        frameToCropTransform = ImageUtils.getTransformationMatrix(previewWidth, previewHeight, CROP_SIZE, CROP_SIZE, rotation, false)
        cropToFrameTransform = Matrix().also { frameToCropTransform.invert(it) }
        tracker.setFrameConfiguration(previewWidth, previewHeight, rotation)
        if (handler == null) {
            val thread = HandlerThread("inference").apply { start() }
            handler = Handler(thread.looper)
        }
        return TripData(this, previewWidth, previewHeight, rotation)
    }

    /** Runs the FCW rule on the tracked cars of the last detection. */
    fun checkCarAhead() {
        val speedKmh = callback.speedKmh()
        val upright = rotation % 180 == 0
        val canvasWidth = (if (upright) previewWidth else previewHeight).toFloat()
        val tooClose = tracker.trackedObjects.filter { it.label in VEHICLES }.any { car ->
            val trackedWidth = if (upright) car.box.width() else car.box.height()
            isTooClose(trackedWidth, canvasWidth, speedKmh)
        }
        if (tooClose) {
            carAheadReported = true
            callback.onCarAhead()
        } else if (carAheadReported) {
            carAheadReported = false
            dismissCallback.onDismiss()
        }
    }

    /**
     * The FCW rule for one car [trackedWidth] px wide in a view [canvasWidth] px wide, driving at [speedKmh]. Below
     * the minimum speed for FCW nothing warns. With the new formula and a known focal length, the distance follows
     * from the reference car width (pinhole camera, the sensor's short side taken as defaultCameraHeight mm) and warns
     * when it is shorter than the safe time to the car ahead at this speed. Otherwise the car warns when it takes at
     * least the sensitivity × speed-table multiplier share of the view, a share capped at the max screen share.
     */
    fun isTooClose(trackedWidth: Float, canvasWidth: Float, speedKmh: Int): Boolean {
        val minSpeed = settings.minSpeedForFcwKmh
        val safeTime = settings.safeTimeToCarAheadSeconds
        val maxShare = settings.fcwDetectedObjectMaxScreenPercentage
        val sensitivity = sensitivityMultiplier()
        val share = minOf(sensitivity * speedMultiplier(speedKmh), maxShare)
        val pxInMm = canvasWidth / settings.defaultCameraHeight
        val distance = settings.referenceCarWidth * focalLength * pxInMm / trackedWidth
        val useDistance = settings.fcwUseNewFormula && focalLength > 0
        val tooClose = speedKmh >= minSpeed &&
            if (useDistance) distance < speedKmh / 3.6f * safeTime else trackedWidth / canvasWidth >= share
        SensorDataSink.record(
            SensorData.FcwData(
                trackedWidth, null, canvasWidth, speedKmh, minSpeed, focalLength, pxInMm,
                if (useDistance) distance else null, safeTime, maxShare, sensitivity, share,
                (if (useDistance) 1 else 0) or (if (tooClose) 2 else 0)
            )
        )
        return tooClose
    }

    private fun sensitivityMultiplier(): Float = when (AppPrefs.instance.sensitivity) {
        "L" -> settings.fcwSensitivityL
        "H" -> settings.fcwSensitivityH
        else -> settings.fcwSensitivityM
    }

    /** The speed table's multiplier at this speed, linear between the row's start and end multipliers. */
    fun speedMultiplier(speedKmh: Int): Float {
        for ((speeds, multipliers) in settings.fcwSpeedAndMultipliers) {
            val (minSpeed, maxSpeed) = speeds
            if (speedKmh >= minSpeed && speedKmh < maxSpeed) {
                if (maxSpeed == Int.MAX_VALUE) return multipliers.first
                val part = (speedKmh - minSpeed).toFloat() / (maxSpeed - minSpeed)
                return multipliers.first + (multipliers.second - multipliers.first) * part
            }
        }
        return settings.fcwSpeedAndMultipliers.first().second.first
    }

    companion object {
        const val CROP_SIZE = 300
        const val MIN_CONFIDENCE = 0.5f
        private const val TEXT_SIZE = 24f
        private val VEHICLES = setOf("car", "truck", "bus")
    }
}

/** What the drive screen needs to draw the detector's overlay: the state and the frame geometry. */
class TripData(val state: OverlayState, val frameWidth: Int, val frameHeight: Int, val rotation: Int)

/** The objects kept from the last detection, in frame coordinates, drawn on the overlay when boxes are shown. */
class BoxTracker(private val settings: FcwSettings) : OverlayView.DrawListener {
    class TrackedObject(val label: String?, val confidence: Float, val box: RectF)

    @Volatile
    var trackedObjects: List<TrackedObject> = emptyList()
        private set
    private var frameWidth = 0
    private var frameHeight = 0
    private var sensorOrientation = 0
    private var lastFrame = 0
    private val boxPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    fun setFrameConfiguration(width: Int, height: Int, sensorOrientation: Int) {
        frameWidth = width
        frameHeight = height
        this.sensorOrientation = sensorOrientation
    }

    /** Each camera frame: its geometry and number (the YUV bytes would feed a native object tracker, absent here). */
    @Suppress("UNUSED_PARAMETER")
    fun track(width: Int, height: Int, rowStride: Int, sensorOrientation: Int, frame: ByteArray?, frameNumber: Int) {
        setFrameConfiguration(width, height, sensorOrientation)
        lastFrame = frameNumber
    }

    /** Keeps the confident detections of this frame that are at least the minimum object size. */
    fun trackResults(results: List<TrackedObject>, frameNumber: Int) {
        val minSize = settings.detectorObjectMinSize
        trackedObjects = results.filter {
            it.confidence >= OverlayState.MIN_CONFIDENCE && it.box.width() >= minSize && it.box.height() >= minSize
        }
        lastFrame = frameNumber
    }

    override fun render(canvas: Canvas) {
        if (!settings.isDetectedObjectBoundingsAndLabelsVisible || frameWidth == 0) return
        val rotated = sensorOrientation % 180 != 0
        val frameToCanvas = ImageUtils.getTransformationMatrix(
            frameWidth, frameHeight,
            if (rotated) canvas.height else canvas.width, if (rotated) canvas.width else canvas.height,
            sensorOrientation, false
        )
        for (tracked in trackedObjects) {
            val box = RectF(tracked.box)
            frameToCanvas.mapRect(box)
            canvas.drawRect(box, boxPaint)
        }
    }
}

/** Tells the binder's main-thread subscribers that a car is too close ahead (their onStart). */
class OverlayCallback(private val binder: TripServiceBinder) {
    fun speedKmh(): Int = TripServiceBinder.tripInfoOf(binder).currentSpeed

    fun onCarAhead() {
        MainThread.handler.get().postDelayed(NotifyVoidTask(binder.mainThreadCallbacks), 0L)
    }
}

/** Tells the binder's main-thread subscribers that no car is too close any more (their onCancel). */
class OverlayDismissCallback(private val binder: TripServiceBinder) {
    fun onDismiss() {
        MainThread.handler.get().postDelayed(NotifyCancelTask(binder.mainThreadCallbacks), 0L)
    }
}
