/*
 * Holds the state of a trip screen. It binds to a trip service through serviceConnection, keeps
 * the returned SensorTarget in tripManager, and republishes trip data to the UI through read-only
 * LiveData getters. Work that needs the manager goes through runWhenReady, which runs it now on an
 * initialized manager or queues it until tripManager is next set non-null. Camera frames enter
 * through processFrame and reach the manager's tripTracker for tracking and detection. Timed UI
 * behaviour uses six separate Handlers, each cleared on its own, and all cleared in onCleared.
 */
package app.trip.model

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Handler
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.devsettings.AlarmSoundPlayer
import com.app.devsettings.BaseViewModel
import com.app.devsettings.Resource
import app.camera.tracking.OverlayTracker
import app.driving.events.SensorTarget
import app.driving.events.TripData
import app.driving.events.TripServiceBinder
import com.google.firebase.analytics.FirebaseAnalytics
import com.talnotix.App
import com.talnotix.OverlayView
import com.talnotix.R

class TripViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Callbacks queued by runWhenReady while no initialized manager exists. The capacity of 3 is
     * only the starting size, and the list grows past it.
     */
    private val pendingCallbacks = ArrayList<(SensorTarget) -> Unit>(3)

    var tripManager: SensorTarget? = null
        set(value) {
            field = value

            // Assigning a non-null value runs every queued callback in queue order with that
            // value, then empties the queue. Assigning null leaves the queue as it is.
            if (value != null) {
                pendingCallbacks.forEach { it(value) }
                pendingCallbacks.clear()
            }
        }

    var tripListener: TripFragment.TripListener? = null

    /**
     * Read by resetTripState for alwaysShowCameraPreview; the cast throws if the application is
     * not an App.
     */
    private val settings = (application as App).constantsManager

    override fun onCleared() {
        // The callback is removed before the reference is dropped, so the service no longer calls
        // into this model.
        tripManager?.removeMainCallback(tripCallback)
        tripManager = null
        // Nothing delayed runs against a cleared model.
        for (h in listOf(fcwHandler, statusVisibilityHandler, handler, runnableHandler, alertHandler, timerHandler))
            h.removeCallbacksAndMessages(null)
    }

    val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A new service's binder replaces the manager and runs the queued callbacks. A repeated
            // onServiceConnected with the same binder does not add the callback twice.
            if (tripManager !== service) {
                // The previous manager loses tripCallback first, so only one manager delivers to
                // this model.
                tripManager?.removeMainCallback(tripCallback)
                // Dropping the cache makes overlayTracker build a new tracker for the new manager.
                cachedOverlayTracker = null
                // Throws ClassCastException if the binder is not a TripServiceBinder.
                val manager = service as TripServiceBinder
                manager.addMainThreadCallback(tripCallback)
                // Assigned after the callback is registered, so queued callbacks run against a
                // manager already wired to this model.
                tripManager = manager
            }

            // Checked on every connect, including a repeat with the same binder, so the broadcast
            // can be sent more than once.
            if (tripManager?.state == "b")
                LocalBroadcastManager.getInstance(application)
                        .sendBroadcast(Intent("com.talnotix.NEED_START_TRACKING"))
        }

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    /**
     * LazyThreadSafetyMode.NONE creates these holders on first access without locking, so they
     * must be used from a single thread. LiveData.setValue also requires the main thread.
     */
    internal val _singleEventsLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Resource<TripPresentBase>>() }
    internal val _timerLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Long>() }
    internal val _speedKmhLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Int>().apply { value = 0 } }
    private val _dangerousEventsLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<TripEvent>() }
    private val _speedBadgeColorLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Int>() }
    private val _carAheadLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<TripCarAheadPresentModel>() }
    internal val _speedLimitLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<TripSpeedLimitPresentModel>() }
    private val _logTextLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Resource<String>>() }
    private val _isDetectionLayersVisibleLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Boolean>() }
    private val singleEvents = MutableLiveData<Resource<Unit>>()
    private val _isEndTripLayoutVisibleLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Boolean>() }
    internal val _statusTextLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<String?>() }
    private val tripStateLiveData = MutableLiveData<TripBackgroundPresentModel>()
    private val _isAdVisibleLiveData by lazy(LazyThreadSafetyMode.NONE) { MutableLiveData<Boolean>() }

    /**
     * The same instance is passed to addMainThreadCallback and removeMainCallback, so removal
     * matches what was added.
     */
    private val tripCallback by lazy { TripServiceCallback(this) }
    /**
     * The no-argument Handler binds to the looper of the thread that first touches it. Separate
     * handlers let each timer be cancelled without touching the others.
     */
    private val fcwHandler by lazy(LazyThreadSafetyMode.NONE) { Handler() }
    private val statusVisibilityHandler by lazy(LazyThreadSafetyMode.NONE) { Handler() }
    private val handler: Handler = Handler()
    private val runnableHandler = Handler()
    private val alertHandler = Handler()
    private val timerHandler = Handler()

    internal var lastUpdateTime: Long = 0
    internal var lastDetectionTime: Long = 0
    /**
     * Throttle timestamp for onSpeedLimitExceeded; onTripPaused resets it to 0, so the next
     * warning passes at once.
     */
    private var lastWarningTime: Long = 0
    @JvmField internal var blinkCount = 0
    internal var isWarningShown = false
    /**
     * Starts false, so isNotStarted is true until setStatusVisible(true) runs.
     */
    private var isStatusVisible = false

    var analytics: FirebaseAnalytics? = null

    private var cachedOverlayTracker: OverlayTracker? = null

    init {
        // Runs after the properties above are initialized. Kotlin runs initializers in source
        // order, so moving this block above timerHandler or tripStateLiveData would use them
        // before they exist.
        resetTripState()
    }

    /**
     * Run directly by checkSpeedAndGps or posted 3 seconds after it hides the status. Showing the
     * status again schedules the 2-second single event.
     */
    private val resumeRunnable = Runnable {
        runWhenReady(tripManager) { overlayTracker?.setEnabled(false) }

        _isEndTripLayoutVisibleLiveData.value = false

        setStatusVisible(true)
    }

    val overlayTracker: OverlayTracker?
        get() {
            val manager = tripManager
            // A tracker is built only when the cache is empty. It stays tied to the manager it was
            // first built from, and the cache is cleared when tripManager is null or replaced.
            cachedOverlayTracker = if (manager == null) null else cachedOverlayTracker ?: OverlayTracker(manager)
            return cachedOverlayTracker
        }

    fun getAlerts(): LiveData<Resource<TripPresentBase>> = _singleEventsLiveData
    fun getStatus(): LiveData<Resource<String>> = _logTextLiveData
    fun getSpeedKmh(): LiveData<Int> = _speedKmhLiveData
    fun getSpeedLimit(): LiveData<TripSpeedLimitPresentModel> = _speedLimitLiveData
    fun getStatusText(): LiveData<String?> = _statusTextLiveData
    fun getTripState(): LiveData<TripBackgroundPresentModel> = tripStateLiveData
    fun getDangerousEvents(): LiveData<TripEvent> = _dangerousEventsLiveData
    fun getTimer(): LiveData<Long> = _timerLiveData
    fun getCarAhead(): LiveData<TripCarAheadPresentModel> = _carAheadLiveData
    fun getSpeedBadgeColor(): LiveData<Int> = _speedBadgeColorLiveData
    fun getSingleEvents(): LiveData<Resource<Unit>> = singleEvents
    fun getCarAheadLiveDataMutable(): MutableLiveData<TripCarAheadPresentModel> = _carAheadLiveData
    fun getStatusLiveDataMutable(): MutableLiveData<Resource<String>> = _logTextLiveData
    fun getFcwHandler2(): Handler = fcwHandler

    /**
     * Callers pass the current tripManager. A queued callback later receives whatever manager the
     * setter is given next.
     */
    fun runWhenReady(manager: SensorTarget?, callback: (SensorTarget) -> Unit) {
        if (manager != null && manager.isInitialized)
            callback(manager)
        else
            pendingCallbacks.add(callback)
    }

    fun isDetectionLayersVisible(): LiveData<Boolean> = _isDetectionLayersVisibleLiveData
    fun isEndTripLayoutVisible(): LiveData<Boolean> = _isEndTripLayoutVisibleLiveData

    /**
     * Posts a runnable on handler that reposts itself each time it finds tripManager null. Once a
     * manager exists, it passes processDetection's result to callback on that handler's thread.
     */
    fun processDetectionResult(
        stride: Int,
        width: Int,
        height: Int,
        threshold: Float,
        callback: (TripData) -> Unit
    ) {
        // Keep waiting for the service
        val runnable = object : Runnable {
            override fun run() {
                val manager = tripManager
                if (manager != null) {
                    callback(manager.tripTracker.processDetection(stride, width, height, threshold))
                } else {
                    handler.post(this)
                }
            }
        }

        handler.post(runnable)
    }

    /**
     * Every frame goes through tracker.track. Detection only starts when the tracker is not
     * already processing a frame.
     */
    fun processFrame(
        yuvBytes: ByteArray?,
        stride: Int,
        width: Int,
        height: Int,
        view: OverlayView,
        readyForNextImageCallback: () -> Unit,
        rgbBytes: () -> IntArray,
        requestRenderCallback: () -> Unit
    ) {
        runWhenReady(tripManager) {
            with(it.tripTracker) {
                // The count is captured so the detection is tagged with this frame even if later
                // frames raise frameCount.
                frameCount++

                val currentFrameCount = frameCount
                tracker.track(width, height, stride, rotation, yuvBytes, currentFrameCount)

                view.postInvalidate()

                if (isProcessing) {
                    // A frame that arrives while detection is busy is handed back at once and not
                    // detected.
                    readyForNextImageCallback()
                } else {
                    setProcessing(true)

                    logger.log("Preparing image $currentFrameCount for detection in bg_trip thread.")

                    rgbFrameBitmap.setPixels(rgbBytes(), 0, width, 0, 0, width, height)

                    // Here this.yuvBytes is the tracker's buffer and yuvBytes is the parameter.
                    // The buffer is allocated once, sized to the first frame, so later frames must
                    // be no larger. A null parameter throws at the !! on first allocation.
                    if (this.yuvBytes == null) {
                        this.yuvBytes = ByteArray(yuvBytes!!.size)
                    }
                    System.arraycopy(yuvBytes as Any, 0, this.yuvBytes, 0, yuvBytes.size)

                    // Called only after the RGB pixels and YUV bytes are copied, so the caller may
                    // reuse its buffers.
                    readyForNextImageCallback()

                    Canvas(croppedBitmap).drawBitmap(rgbFrameBitmap, frameToCropTransform, null)

                    // Inside with(it.tripTracker), handler, logger and isProcessing resolve to the
                    // tracker's members, not this model's.
                    handler!!.post(DetectionRunnable(this, currentFrameCount, view, requestRenderCallback))
                }
            }
        }
    }

    /**
     * Each call cancels the earlier clear, so the newest text gets a full 4 seconds. For example,
     * text A at 0 ms and text B at 3000 ms leaves B shown until 7000 ms.
     */
    fun showStatus(text: String) {
        statusVisibilityHandler.removeCallbacksAndMessages(null)
        _statusTextLiveData.value = text
        statusVisibilityHandler.postDelayed({
            _statusTextLiveData.value = null
        }, 4000)
    }

    /**
     * Showing emits a singleEvents value after 2000 ms. Hiding cancels that pending emission.
     */
    fun setStatusVisible(visible: Boolean) {
        isStatusVisible = visible

        if (visible) {
            alertHandler.removeCallbacksAndMessages(null)
            alertHandler.postDelayed({
                singleEvents.value = Resource(Unit)
            }, 2000)
            _isDetectionLayersVisibleLiveData.value = true
        } else {
            alertHandler.removeCallbacksAndMessages(null)
            _isDetectionLayersVisibleLiveData.value = false
        }
    }

    fun setTrackingEnabled(active: Boolean) {
        runWhenReady(tripManager) { manager ->
            manager.tripTracker.run {
                this.detector.setActive(active)
                this.isTrackingEnabled = active
            }
        }
    }

    /**
     * Toggles between hiding the status, with a resume after 3 seconds, and resuming at once. It
     * then enables the overlay tracker above 40 km/h, or reports GPS as disabled.
     */
    fun checkSpeedAndGps() {
        if (isStatusVisible) {
            setStatusVisible(false)

            runnableHandler.postDelayed(resumeRunnable, 3000)

            if (tripManager?.state == "b")
                _isEndTripLayoutVisibleLiveData.value = true
        } else {
            // Reset and run immediately
            runnableHandler.removeCallbacksAndMessages(null)
            resumeRunnable.run()
        }

        // Throws if tripManager is null.
        val gpsManager = tripManager!!.tripLocationHandler.locationManager

        val gpsStatus = gpsManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (gpsStatus) {
            // A null speed becomes -1, so only a published speed can pass this branch.
            if ((_speedKmhLiveData.value ?: -1) > 40) {
                overlayTracker?.setEnabled(true)
            } else {
                val location = tripManager!!.tripLocationHandler.lastLocation

                // location.speed is in metres per second. For example, 12 m/s gives 43 km/h and
                // enables tracking, while 11 m/s gives 39 (39.6 truncated) and does not.
                if (location != null && location.hasSpeed() && (location.speed * 3600 / 1000).toInt() > 40) {
                    overlayTracker?.setEnabled(true)
                }
            }
        } else {
            _singleEventsLiveData.value = Resource(GpsDisabledState)
        }
    }

    fun endTripManually() {
        runWhenReady(tripManager) { it.setDesiredState("d") }
        // Logged at once, even when the state change is still queued.
        analytics?.logEvent("trip_ended_manually", null)
    }

    fun onPassengerModeChanged() {
        // The same action type handles passenger mode and mount changes, differing only in the
        // boolean.
        runWhenReady(tripManager, ModeChangeAction(this, true))
    }

    fun onMountChanged() {
        runWhenReady(tripManager, ModeChangeAction(this, false))
    }

    fun onSpeedWarning() {
        runWhenReady(tripManager, SpeedWarningAction(executeWarning = true))
    }

    fun onSpeedWarningCleared() {
        runWhenReady(tripManager, SpeedWarningAction(executeWarning = false))
    }

    fun isNotStarted() = !isStatusVisible

    fun onTripStopped() {
        runWhenReady(tripManager) { it.setDesiredState("c") }
    }

    fun restartTimer() {
        resetTripState()
    }

    // Keep-alive holds the camera preview in view: the 60-second switch to the background is
    // cancelled, and turning it off starts that timer again.
    fun setKeepAlive(keepAlive: Boolean) {
        if (keepAlive) {
            timerHandler.removeCallbacksAndMessages(null)
            tripStateLiveData.value = TripBackgroundPresentModel(false)
        } else {
            resetTripState()
        }
    }

    /**
     * Cancels any earlier switch so only one is pending, shows the preview, and unless
     * alwaysShowCameraPreview is set, moves to the background after 60000 ms.
     */
    internal fun resetTripState() {
        timerHandler.removeCallbacksAndMessages(null)
        tripStateLiveData.value = TripBackgroundPresentModel(false)

        if (!settings.alwaysShowCameraPreview) {
            timerHandler.postDelayed({
                tripStateLiveData.value = TripBackgroundPresentModel(true)
            }, 60 * 1000)
        }
    }

    fun showMountPhoneStatus() {
        // Has no expiry of its own, but a clear already scheduled by showStatus will still null
        // this text.
        _statusTextLiveData.value =
            getApplication<Application>().getString(R.string.trip_screen_mount_phone)
    }

    internal fun resetSpeedBadgeColor() {
        _speedBadgeColorLiveData.value = ContextCompat.getColor(
            getApplication(),
            R.color.black_text_color
        )
    }

    /**
     * Restarting fcwHandler also cancels any pending CarAheadTimeoutRunnable, and the
     * BlinkRunnable follows 250 ms later.
     */
    fun startBlinking() {
        _logTextLiveData.value = Resource("start_blinking")
        blinkCount++
        _carAheadLiveData.value = TripCarAheadPresentModel(true, true)
        fcwHandler.removeCallbacksAndMessages(null)
        fcwHandler.postDelayed(BlinkRunnable(this), 250)
    }

    internal fun onPassengerModeEnabled() {
        showStatus(getApplication<Application>().getString(R.string.trip_screen_car_detection_disabled_passenger))
        analytics?.logEvent("passenger_mode_on", null)
    }

    /**
     * Clears every timer handler except timerHandler and handler, so the background switch and
     * pending detection work continue.
     */
    internal fun onTripPaused() {
        setStatusVisible(false)
        // Zeroed timestamps make the next car-ahead check hide the warning and let the next speed
        // warning through.
        lastDetectionTime = 0
        lastWarningTime = 0
        AlarmSoundPlayer.instance.setAlarmPlaying(false)
        resetSpeedBadgeColor()
        runnableHandler.removeCallbacksAndMessages(null)
        alertHandler.removeCallbacksAndMessages(null)
        fcwHandler.removeCallbacksAndMessages(null)
        statusVisibilityHandler.removeCallbacksAndMessages(null)
        _statusTextLiveData.value =
            getApplication<Application>().getString(R.string.trip_screen_mount_phone)
        _isEndTripLayoutVisibleLiveData.value = false
        // Throws if tripManager is null.
        tripListener?.onTripData(tripManager!!.currentTrip)
    }

    // Hides the car-ahead warning once no car was detected for 250 ms, otherwise checks again later
    fun checkCarAheadTimeout() {
        // For example, with lastDetectionTime 1000, a check at 1300 hides the warning, since 1000
        // < 1050. A check at 1200 schedules another check, since 1000 is not below 950.
        if (lastDetectionTime < System.currentTimeMillis() - 250) {
            _carAheadLiveData.value = TripCarAheadPresentModel(false, false)
            isWarningShown = false
            fcwHandler.removeCallbacksAndMessages(null)
        } else {
            fcwHandler.postDelayed(CarAheadTimeoutRunnable(this), 250)
        }
    }

    // Colors the speed badge and emits the warning event at most every 30 seconds
    internal fun onSpeedLimitExceeded() {
        _speedBadgeColorLiveData.value = ContextCompat.getColor(
            getApplication(),
            R.color.tractor_red
        )
        val now = System.currentTimeMillis()
        // The badge turns red on every call, but the event is throttled. A warning at 0 ms blocks
        // one at 20000 ms and allows one at 30001 ms.
        if (now - lastWarningTime > 30000) {
            lastWarningTime = now
            _singleEventsLiveData.value = Resource(SpeedLimitExceededState)
        }
    }
}
