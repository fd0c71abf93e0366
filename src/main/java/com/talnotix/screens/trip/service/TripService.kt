/*
 * Runs a foreground service that holds the trip tracker binder, setting up its location and motion
 * tracking in onCreate and tearing both down in onDestroy. The binder reports counts and state
 * changes back through a main-thread callback. A state of "b" counts as being in a trip, which
 * sets the notification text, may launch the main activity and turns the service into a started
 * one. While no trip runs, counts at or above the configured speed push back a 60-second
 * TrackingCheckRunnable on the main handler, which stops the service if there is still no trip.
 * The bound and commandStarted flags decide whether the notification is refreshed, whether it
 * offers a cancel action and whether stopping removes it.
 */
package com.talnotix.screens.trip.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.devsettings.FcwSettings
import app.prefs.AppPrefs
import app.DefaultLogger as DebugLog
import com.app.screens.trip.service.DrivingEventSource
import app.driving.events.MainThreadCallback
import app.driving.events.OverspeedAlert
import app.driving.events.SensorTarget
import app.driving.events.TripServiceBinder

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talnotix.R
import com.talnotix.activities.main.MainActivityV2
import core.ext.AppHelpers

class TripService : Service() {

    /**
     * Set at the end of onCreate. isInTrip, updateNotification and onDestroy cast it to
     * TripServiceBinder, so none of them may run before onCreate assigns it.
     */
    private lateinit var binder: SensorTarget

    /**
     * Main-thread handler used only for the delayed TrackingCheckRunnable. Every post clears it
     * first, so at most one check is pending.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Handles the notification's cancel action broadcast; it is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val cancelReceiver: BroadcastReceiver = CancelTripReceiver()

    /**
     * True between onBind or onRebind and onUnbind. While it is true, stopping keeps the
     * foreground notification, and the notification has no cancel action.
     */
    private var bound: Boolean = false
    /**
     * Set by onStartCommand and cleared by stopIfUnused. onStateChanged reads it so startService
     * is called only when the service is not already started.
     */
    private var commandStarted: Boolean = false

    /**
     * Compares the binder's state string with "b". It throws if read before binder is assigned.
     */
    val isInTrip: Boolean
        get() = (binder as TripServiceBinder).state == "b"

    private lateinit var constantsManager: FcwSettings
    lateinit var notificationManager: NotificationManager

    override fun onBind(intent: Intent?): IBinder? {
        bound = true
        updateNotification()
        return binder
    }

    override fun onCreate() {
        DebugLog.log(AppHelpers.tagOf(this) + ", onCreate")

        val intentFilter = IntentFilter("com.talnotix.screens.trip.service.CANCEL_RECEIVER_ACTION")
        registerReceiver(cancelReceiver, intentFilter)

        constantsManager = FcwSettings(this)
        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The lambda passed in sends the NEED_START_TRACKING local broadcast; the binder also gets
        // this service and an event source built from the Firebase auth and Firestore instances.
        val sensorTracker = TripServiceBinder({
            sendNeedStartTrackingLocalBroadcast()
        }, this,
            DrivingEventSource(FirebaseAuth.getInstance(),
                FirebaseFirestore.getInstance()))
        // Start the location tracker and the tracker thread once
        if (!sensorTracker.initialized) {
            val locationTracker = sensorTracker.tripLocationHandler
            if (!locationTracker.locationRequested) {
                // 0 is PackageManager.PERMISSION_GRANTED, so without fine location permission the
                // tracker gets a main-looper handler before it requests updates.
                if (ContextCompat.checkSelfPermission(locationTracker.context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
                    locationTracker.handler = Handler(Looper.getMainLooper())
                }
                locationTracker.checkPermissionsAndRequestLocationUpdates()
                locationTracker.locationRequested = true
            }
            val motionTracker = sensorTracker.tripGSensorHandler
            // Throws IllegalStateException if the motion tracker is already set up, so a second
            // setup never starts a second thread.
            check(!motionTracker.initialized) { "Already initialized." }
            // The motion tracker's handler runs on this dedicated thread, which onDestroy quits
            // and joins.
            val thread = HandlerThread("TripTrackerThread")
            thread.start()
            motionTracker.handler = Handler(thread.looper)
            motionTracker.thread = thread
            motionTracker.initialized = true
            sensorTracker.initialized = true
        }
        // Only the count and state-change callbacks do anything; the others are empty.
        sensorTracker.addMainThreadCallback(object: MainThreadCallback {
            override fun onPause() {

            }

            override fun onResume() {

            }

            override fun onStop() {

            }

            override fun onStart() {

            }

            override fun onEvent(newEvent: String) {

            }

            override fun onStatus(newStatus: String) {
            }

            // Each count goes to checkThreshold, which compares it in km/h against the configured
            // minimum.
            override fun onCount(count: Int) {
                checkThreshold(count)
            }

            override fun onTime(time: Long) {
            }

            override fun onValue(value: Int?) {
            }

            override fun onError(e: Exception) {
            }

            override fun onStateChanged(newState: String, previousState: String) {
                this@TripService.onStateChanged(newState)
            }
        })
        // Added after the state callback, so both receive the binder's main-thread events.
        sensorTracker.addMainThreadCallback(OverspeedAlert(this))
        // Assigned before showForegroundNotification, which reads isInTrip through this binder.
        binder = sensorTracker

        LocalBroadcastManager.getInstance(this).run {
            registerReceiver(foregroundReceiver, IntentFilter().apply {
                addAction("com.talnotix.START_FOREGROUND")
                addAction("com.talnotix.STOP_FOREGROUND")
            })
        }

        // Called from onCreate, so the service enters the foreground whether it was started or
        // only bound.
        showForegroundNotification()
    }

    fun showForegroundNotification() {
        val notificationText =
            if(isInTrip) R.string.you_are_in_trip else R.string.you_are_not_in_trip
        startForeground(
            9999,
            buildNotification(notificationText)
        )
    }

    /**
     * START_FOREGROUND reposts the foreground notification with the current trip text, and
     * STOP_FOREGROUND removes it; any other action is ignored. It is initialized at construction,
     * before onCreate registers it.
     */
    private val foregroundReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when(intent?.action) {
                "com.talnotix.START_FOREGROUND" -> {
                    showForegroundNotification()
                }
                "com.talnotix.STOP_FOREGROUND" -> {
                    stopForeground(true)
                }
            }
        }

    }

    /**
     * Tears down in reverse of onCreate: first the local receiver, then location updates and their
     * thread, the motion thread and speed monitor posts, and finally this service's pending check
     * and the cancel receiver.
     */
    override fun onDestroy() {
        DebugLog.log(AppHelpers.tagOf(this) + ", onDestroy")

        LocalBroadcastManager.getInstance(this).run {
            unregisterReceiver(foregroundReceiver)
        }

        val sensorServiceBinder = binder as TripServiceBinder
        // Stop the location tracker and the tracker thread
        if (sensorServiceBinder.initialized) {
            val locationTracker = sensorServiceBinder.tripLocationHandler
            if (locationTracker.locationRequested) {
                val mainHandler = locationTracker.handler
                if (mainHandler != null) {
                    // Drops any pending location work before the updates are removed.
                    mainHandler.removeCallbacksAndMessages(null)
                    locationTracker.handler = null
                }
                locationTracker.fusedLocationClient.removeLocationUpdates(locationTracker.locationListener)
                val locationThread = locationTracker.locationThread
                if (locationThread != null) {
                    // quitSafely lets messages that are already due finish, and join then waits
                    // for the thread to end, so no tracker code runs after teardown.
                    locationThread.quitSafely()
                    try {
                        locationThread.join()
                    } catch (e: Exception) {
                        // Ignored while shutting down
                    }
                    locationTracker.locationThread = null
                }
                locationTracker.locationRequested = false
            }
            val motionTracker = sensorServiceBinder.tripGSensorHandler
            // Throws IllegalStateException if the binder says it is initialized but the motion
            // tracker is not.
            check(motionTracker.initialized) { "Not initialized." }
            val trackerThread = motionTracker.thread
            if (trackerThread != null) {
                trackerThread.quitSafely()
                try {
                    trackerThread.join()
                } catch (e: Exception) {
                    // Ignored while shutting down
                }
                motionTracker.thread = null
                motionTracker.handler = null
            }
            motionTracker.initialized = false
            // Clears pending speed monitor posts so none of them run after the service is gone.
            TripServiceBinder.tripInfoOf(sensorServiceBinder).speedMonitor.handler.removeCallbacksAndMessages(null)
            sensorServiceBinder.initialized = false
        }
        handler.removeCallbacksAndMessages(null)
        unregisterReceiver(cancelReceiver)
    }

    /**
     * Refreshes the notification first so its text matches the new state. Entering state "b" logs
     * a background start when nothing is bound and starts the service if it is not already
     * started, so the service outlives an unbind. Any other state tries to stop the service.
     */
    fun onStateChanged(state: String) {
        updateNotification()
        if (state == "b"
            && !MainActivityV2.isStarted
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && AppPrefs.instance.launchMainActivityOnTripStarted
            && AppPrefs.instance.overlayModeActive) {
            // Happens only on API 26 and up, when the activity is not already started and both the
            // launch-on-trip and overlay preferences are on.
            startActivity(MainActivityV2.createIntent(this))
        }

        if (state == "b") {
            if (!bound) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                firebaseAnalytics.logEvent("background_driving_start", null)
            }
            // If service was not started yet start it.
            if (!commandStarted) {
                startService(newIntent(this))
            }
        } else {
            stopIfUnused() // Stop this service if is not in trip and is not bound.
        }
    }

    override fun onRebind(intent: Intent?) {
        bound = true
        updateNotification()
    }

    /**
     * Returning true makes the system call onRebind, not onBind, when a client binds again.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        bound = false
        updateNotification()
        return true
    }

    /**
     * Each start command replaces any pending check with a new one 60 seconds out. For example,
     * commands at t=0 and t=40 s leave a single check at t=100 s.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DebugLog.log(AppHelpers.tagOf(this) + ", onStartCommand $intent")
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            TrackingCheckRunnable(this),
            60000L)
        commandStarted = true

        if (!bound && !isInTrip) {
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.logEvent("background_service_start", null)
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Does nothing during a trip. Otherwise a count at or above minSpeedToStartTrackingKmh (for
     * example, 25 against a minimum of 20) postpones the stop check by another 60 seconds.
     */
    fun checkThreshold(currentSpeed: Int) {
        if (isInTrip) {
            return
        }

        if (currentSpeed >= constantsManager.minSpeedToStartTrackingKmh) {
            scheduleTrackingCheck()
        }
    }

    fun scheduleTrackingCheck() {
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            TrackingCheckRunnable(this),
            60000L)
    }

    /**
     * A bound service keeps its foreground notification, and stopSelf does not destroy the service
     * while a client is still bound. Resetting commandStarted lets a later trip start the service
     * again.
     */
    fun stopIfUnused() {
        if (!bound) {
            stopForeground(true)
        }

        stopSelf()
        commandStarted = false
    }

    /**
     * Reposts under id 9999, the same id startForeground uses, so it replaces the foreground
     * notification. It is skipped when the service is neither bound nor started.
     */
    fun updateNotification() {
        if (bound || commandStarted) {
            val notificationText =
                if(isInTrip) R.string.you_are_in_trip else R.string.you_are_not_in_trip
            notificationManager.notify(
                9999,
                buildNotification(
                    notificationText
                )
            )
        }
    }

    fun sendNeedStartTrackingLocalBroadcast() {
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("com.talnotix.NEED_START_TRACKING"))
    }

    /**
     * Triggered by the notification's cancel action, which is only offered when the service is
     * neither bound nor in a trip.
     */
    inner class CancelTripReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            stopIfUnused()
        }

    }

    companion object {

        /**
         * Explicit intent for this service, used by onStateChanged to start it.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, TripService::class.java)
        }

    }

    /**
     * On API 26 and up, creates the high-importance channel only when it does not exist yet; older
     * versions use the builder without a channel.
     */
    fun buildNotification(messageStringResource: Int): Notification {
        val builder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = "TalnotixNotiicationTrip"
            if (notificationManager.getNotificationChannel(channelId) == null) {
                val name = getString(R.string.notification_channel_trip_name)
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(
                    channelId,
                    name,
                    importance
                )
                notificationManager.createNotificationChannel(channel)
            }

            builder = NotificationCompat.Builder(this, channelId)
        } else {
            builder = NotificationCompat.Builder(this)
        }
        builder.setAutoCancel(false)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(messageStringResource))
            .setSmallIcon(R.mipmap.ic_launcher_foreground)
            .setOngoing(true)

        // The cancel action broadcasts CANCEL_RECEIVER_ACTION, which CancelTripReceiver turns into
        // a call to stopIfUnused.
        if (!bound && !isInTrip) { // Neither bound nor in trip: offer cancelling
            val cancelReceiverIntent = Intent("com.talnotix.screens.trip.service.CANCEL_RECEIVER_ACTION")

            val cancelReceiverPendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                cancelReceiverIntent,
                0
            )

            val cancelTripAction = NotificationCompat.Action(
                0,
                getString(R.string.not_going_to_trip),
                cancelReceiverPendingIntent)
            builder.addAction(cancelTripAction)
        }

        return builder.build()
    }

}
