/*
 * Runs the app's main screen: five tab fragments stacked hidden in one container, a bottom menu,
 * and a MainViewModel whose events, screen and idle LiveData are observed by helper objects that
 * act back on this activity. Fragment and volume callbacks are forwarded one-to-one to the view
 * model, so viewModel must be assigned in onCreate before any of them arrive. The activity also
 * requests location, camera and storage permissions and handles the results itself. It cancels
 * notifications 11 and 12, enters picture-in-picture when overlay mode is on, and keeps a static
 * started flag between onStart and onStop.
 */
package com.talnotix.activities.main

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.camera.permission.PermissionHelper
import app.devsettings.ViewIds
import app.drive.charts.ActivityHolder
import app.drive.charts.LoadingObserver
import app.drive.charts.MainViewModel
import app.drive.charts.PermissionCallback
import app.drive.charts.ScreenStateObserver
import app.driving.trip.TripSnapshot
import app.prefs.AppPrefs
import app.screen.ScreenType
import app.settings.mapping.MyTripData
import app.DefaultLogger as TripLogger
import app.trip.model.TripFragment
import app.ui.SettingsUpdater
import app.ui.TrendsFragment
import app.ui.TripDetailsFragment
import app.ui.TripsFragment
import app.volume.VolumeListener
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.talnotix.R
import com.talnotix.screens.trip.receiver.network.NetworkChangeReceiver
import core.ext.AppHelpers

/**
 * Implements the trip-list, trip and volume listener interfaces, so these fragments can call back
 * into the activity; each override only delegates to viewModel.
 */
class MainActivityV2 : AppCompatActivity(), TripsFragment.OnTripInteractionListener, TripFragment.TripListener, VolumeListener {

    /**
     * Public and lateinit: the companion helpers and observers reach it through the activity, and
     * any access before onCreate assigns it throws.
     */
    lateinit var viewModel: MainViewModel

    private lateinit var menuHomeView: View
    private lateinit var menuTrendsView: View
    private lateinit var menuDriveView: View
    private lateinit var menuSettingsView: View
    private lateinit var menuRewardsView: View

    lateinit var navigationLayout: View

    /**
     * These are vars so onCreate can swap in the instances restored by the fragment manager; in
     * that case the instances created here are never added.
     */
    @JvmField var firstTabFragment = SettingsUpdater()
    @JvmField var secondTabFragment = TripsFragment()
    @JvmField var thirdTabFragment = TripDetailsFragment()
    @JvmField var fourthTabFragment = TripFragment()
    @JvmField var fifthTabFragment = TrendsFragment()

    /**
     * onKeyDown reacts to hardware keys only while this holds a TripFragment.
     */
    var currentFragment: Fragment = fourthTabFragment

    private val interpolator = AccelerateDecelerateInterpolator()

    /**
     * Toggles keep-alive only when the current tab is a TripFragment and its trip is not in the
     * not-started state. Example: volume up pressed twice during a trip flips keepAlive from false
     * to true and back to false, and each flip is pushed to the trip view model.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_BUTTON_L1 || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            val tripFragment = currentFragment as? TripFragment
            if (tripFragment != null) {
                if (!tripFragment.viewModel.isNotStarted()) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_BUTTON_L1, KeyEvent.KEYCODE_DPAD_CENTER -> {
                            // Hardware buttons toggle the keep-alive state of the running trip
                            tripFragment.keepAlive = !tripFragment.keepAlive
                            tripFragment.viewModel.setKeepAlive(tripFragment.keepAlive)
                        }
                    }
                }
            }
        }
        // The key is never consumed here, so default handling still runs for every key, toggled or
        // not.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Built at construction with this activity; it keeps requestedPermissions and listeners keyed
     * by request code, which onRequestPermissionsResult reads and removes.
     */
    private val permissionHelper = PermissionHelper(this)

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy.
     */
    private val networkChangeReceiver = NetworkChangeReceiver()

    companion object {
        // Static, so it is shared by every instance: onStart sets it and onStop clears it, and
        // isStarted exposes it read-only.
        private var started = false
        val isStarted: Boolean
            get() = started

        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TOP clears activities
        // above an existing instance. The extra only counts in onCreate when overlay mode is
        // active.
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, MainActivityV2::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("start in pip", true)
            return intent
        }

        // Width 3 to height 4, a portrait window for picture-in-picture.
        private val aspectRatio = Rational(3, 4)

        // The main view model's events that act on the activity (ChartEventHandler). setUp posts
        // StopTracking only for the "start in pip" extra, so it opens picture-in-picture.
        @JvmStatic
        fun onStopTracking(activity: MainActivityV2) {
            // Below API 26 this does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity.enterPictureInPicture()
        }

        // onIdle cancels notification 11 and onBackground cancels the overspeed notification 12.
        @JvmStatic
        fun onIdle(activity: MainActivityV2) = activity.cancelSecondaryNotification()

        @JvmStatic
        fun onBackground(activity: MainActivityV2) = activity.cancelOverspeedNotification()

        @JvmStatic
        fun getTripDetailsFragment(activity: MainActivityV2) = activity.thirdTabFragment

        // Unlike onStopTracking, this has no version check, so callers must only use it on API 26
        // or higher.
        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.O)
        fun navigateHome(activity: MainActivityV2) = activity.enterPictureInPicture()
    }

    /**
     * Ignores the initialization status, so initializing the ads has no visible effect.
     */
    object EmptyCallback : OnInitializationCompleteListener {
        override fun onInitializationComplete(status: InitializationStatus) {
            //nothing to do
        }
    }

    /**
     * The id 12 must match the one passed to notify in showOverspeedNotification, or the ongoing
     * notification stays.
     */
    private fun cancelOverspeedNotification() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(12)
    }

    private fun cancelSecondaryNotification() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(11)
    }

    /**
     * A null snapshot is passed through unchanged.
     */
    override fun onTripData(snapshot: TripSnapshot?) {
        viewModel.showTripSnapshot(snapshot)
    }

    override fun onBackPressed() {
        // super.onBackPressed is not called, so the default back behavior does not run here.
        BackPressHandler.handle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // All five tabs go into the same container, each in its own transaction and hidden, keyed
        // by the tags "a" to "e". A recreated activity takes back the restored tabs instead.
        if (savedInstanceState != null) {
            // Tags map d to settings, a to trips, e to trip details, b to trip and c to trends,
            // matching the add calls below. Each hard cast throws if a tag is missing or holds
            // another type. The trip tab becomes current again, whichever tab was current before
            // recreation.
            firstTabFragment = supportFragmentManager.findFragmentByTag("d") as SettingsUpdater
            secondTabFragment = supportFragmentManager.findFragmentByTag("a") as TripsFragment
            thirdTabFragment = supportFragmentManager.findFragmentByTag("e") as TripDetailsFragment
            fourthTabFragment = supportFragmentManager.findFragmentByTag("b") as TripFragment
            fifthTabFragment = supportFragmentManager.findFragmentByTag("c") as TrendsFragment
            currentFragment = fourthTabFragment
        } else {
            // Added in the order e, d, c, a, b. Each commit is its own transaction, and every tab
            // starts hidden, so nothing shows until some tab is shown later.
            supportFragmentManager.beginTransaction().add(
                R.id.main_container,
                thirdTabFragment,
                "e"
            ).hide(thirdTabFragment).commit()
            supportFragmentManager.beginTransaction().add(
                R.id.main_container,
                firstTabFragment,
                "d"
            ).hide(firstTabFragment).commit()
            supportFragmentManager.beginTransaction().add(
                R.id.main_container,
                fifthTabFragment,
                "c"
            ).hide(fifthTabFragment).commit()
            supportFragmentManager.beginTransaction().add(
                R.id.main_container,
                secondTabFragment,
                "a"
            ).hide(secondTabFragment).commit()
            supportFragmentManager.beginTransaction().add(
                R.id.main_container,
                fourthTabFragment,
                "b"
            ).hide(fourthTabFragment).commit()
        }
        AppHelpers.logEvent(
            this,
            ScreenType.MAIN
        )
        // The view model is scoped to this activity and kept across configuration changes, so the
        // setters below run again on each recreation.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)

        viewModel.setAuth(FirebaseAuth.getInstance())
        viewModel.setFirestore(FirebaseFirestore.getInstance())

        viewModel.setAnalytics(FirebaseAnalytics.getInstance(this))

        // Menu indices are home 0, trends 1, drive 2 and settings 3. The rewards button gets no
        // MenuClickListener; setupRewardsMenu wires it separately.
        menuHomeView = findViewById(R.id.home_menu_btn)
        menuHomeView.setOnClickListener(MenuClickListener(0, this@MainActivityV2))
        menuTrendsView = findViewById(R.id.trends_menu_btn)
        menuTrendsView.setOnClickListener(MenuClickListener(1, this@MainActivityV2))
        menuDriveView = findViewById(R.id.drive_menu_btn)
        menuDriveView.setOnClickListener(MenuClickListener(2, this@MainActivityV2))
        menuSettingsView = findViewById(R.id.settings_menu_btn)
        menuSettingsView.setOnClickListener(MenuClickListener(3, this@MainActivityV2))
        menuRewardsView = findViewById(R.id.rewards_menu_btn)
        setupRewardsMenu()

        navigationLayout = findViewById(R.id.navigation_layout)

        // Observers are bound to this activity's lifecycle, so LiveData delivers to them only
        // while it is at least started, and drops them on destroy.
        viewModel.events.observe(this, ActivityHolder(this))
        viewModel.screen.observe(this, ScreenStateObserver(this))
        viewModel.idle.observe(this, LoadingObserver(this))

        // Example: with overlay mode off the result is false whatever the extra says. With it on,
        // the extra true gives true, and a missing extra or a null intent gives false.
        val startInPip =
            if (AppPrefs.instance.overlayModeActive) (intent?.getBooleanExtra(
                "start in pip",
                false
            ) ?: false) else false

        viewModel.setUp(startInPip)

        // The result comes back through onRequestPermissionsResult, which finds this
        // PermissionCallback by request code.
        permissionHelper.requestPermissions(
            permissions = arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ),
            permissionCallback = PermissionCallback(
                this
            )
        )
        val intentfilter = IntentFilter()
        // This is the broadcast action for connectivity changes.
        intentfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered for this activity's life; onDestroy unregisters it.
        registerReceiver(networkChangeReceiver, intentfilter)

    }

    /**
     * Splits the returned permissions into granted and denied, using the request and listener
     * stored under requestCode. An unknown code is logged and ignored. Example: for a request of
     * location and camera, where location is granted and camera is denied with a rationale still
     * showable, onPermissionsGranted receives location and camera is requested again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val requested = permissionHelper.requestedPermissions.get(requestCode)
        if (requested == null) {
            Log.e(
                permissionHelper.logTag,
                "could not find requestedPermissions for request code=$requestCode"
            )
            return
        }
        // Removed before the listener is looked up, so a second result for the same code is logged
        // and dropped.
        permissionHelper.requestedPermissions.delete(requestCode)
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        for (i in permissions.indices) {
            val permission = permissions[i]
            // A returned permission that was not requested is logged and counted as neither
            // granted nor denied.
            if (!requested.contains(permission)) {
                Log.e(
                    permissionHelper.logTag,
                    "permissions contain permission that not included in requestedPermissions. permission=$permission"
                )
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        val listener = permissionHelper.listeners.get(requestCode)
        if (listener == null) {
            Log.e(
                permissionHelper.logTag,
                "could not find listener for request code=$requestCode"
            )
            return
        }
        // The listener is removed before the callbacks run. If the listener was missing, the
        // granted and denied lists are never delivered.
        permissionHelper.listeners.delete(requestCode)
        // The cast requires every stored listener to be a PermissionCallback; any other type
        // throws ClassCastException.
        if (granted.isNotEmpty()) {
            (listener as PermissionCallback).onPermissionsGranted(granted)
        }
        // A permission denied for good (no rationale to show) is not asked for again.
        val askAgain = denied.filter { shouldShowRequestPermissionRationale(it) }
        if (askAgain.isNotEmpty()) {
            // Denied permissions are requested again with the same callback
            val callback = listener as PermissionCallback
            // Re-requesting goes through permissionHelper, so the prompt repeats while the user
            // denies without denying for good.
            callback.activity.permissionHelper.requestPermissions(askAgain.toTypedArray(), callback)
        }
    }

    /**
     * Runs on every onResume, so the ads SDK is initialized again each time the screen resumes.
     */
    fun loadAd() {
        MobileAds.initialize(this, EmptyCallback)
    }

    /**
     * Returns early when the preference is off. It is ongoing and not auto-cancelled, so it stays
     * until id 12 is cancelled. On API 26 and up the high-importance channel is created before
     * building. Tapping it opens this activity with CLEAR_TOP and SINGLE_TOP, and FLAG_ONE_SHOT
     * lets that pending intent fire only once.
     */
    private fun showOverspeedNotification() {
        if (!AppPrefs.instance.showOverspeedNotification) {
            return
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder: NotificationCompat.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Create the notification channel.
            val channel = NotificationChannel(
                "TalnotixNotificationOverspeed",
                "Talnotix Notification overspeed warning",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(this, channel.id)
        } else {
            notificationBuilder = NotificationCompat.Builder(this)
        }
        val intent: Intent
        intent = Intent(
            this,
            MainActivityV2::class.java
        ).setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        notificationBuilder.setAutoCancel(false)
        notificationBuilder.setContentTitle(getString(R.string.app_name))
        notificationBuilder.setContentText(getString(R.string.overspeed_notification))
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setColor(Color.RED)
        notificationManager.notify(
            12,
            notificationBuilder.build()
        )
    }

    /**
     * Forwards the foreground and stop flags unchanged to setTrackingState.
     */
    override fun onStateChanged(isForeground: Boolean, isStop: Boolean) {
        viewModel.setTrackingState(isForeground, isStop)
    }

    override fun onTripSelected(data: MyTripData) {
        viewModel.showTripDetails(data)
    }


    /**
     * The tracking state string is passed through as given.
     */
    override fun onMessage(newState: String) {
        viewModel.onTrackingStateChanged(newState)
    }

    override fun onStartNewTrip() {
        viewModel.showDrive()
    }

    override fun onFinish() {
        viewModel.sendPendingBackground()
    }

    override fun onChanged() {
        viewModel.showSettings()
    }

    /**
     * Unregistering pairs with registerReceiver in onCreate. Clearing analytics keeps the view
     * model, which outlives the activity across recreation, from holding it.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkChangeReceiver)
        viewModel.setAnalytics(null)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onBackgrounded()
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // Leaving picture-in-picture clears the extra on the current intent, so a later read of
        // the intent sees false.
        if (!isInPictureInPictureMode) {
            intent.putExtra("start in pip", false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Suspension is cleared only when it is set, so an unsuspended view model gets no call.
        if (viewModel.suspended) viewModel.setSuspended(false)
        loadAd()
    }

    override fun onStart() {
        super.onStart()
        // Every instance writes the same static flag.
        started = true
        TripLogger.log("MA onStart")
    }

    override fun onStop() {
        super.onStop()
        started = false
        TripLogger.log("MA onStop")
    }

    override fun onUserLeaveHint() {
        viewModel.onForegrounded()
    }

    /**
     * When overlay mode is off this returns without entering picture-in-picture, whatever the
     * caller asked.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun enterPictureInPicture() {
        if (AppPrefs.instance.overlayModeActive) {
            val builder = PictureInPictureParams.Builder().setAspectRatio(aspectRatio)
            enterPictureInPictureMode(builder.build())
        }
    }

    /**
     * The rewards button and the two ViewIds views share one listener that only shows the
     * coming-soon toast.
     */
    private fun setupRewardsMenu() {
        val clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(
                    this@MainActivityV2,
                    getString(R.string.coming_soon),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        menuRewardsView.setOnClickListener(clickListener)
        findViewById<ImageView>(ViewIds.dirtyHackIv).setOnClickListener(clickListener)
        findViewById<TextView>(ViewIds.dirtyHackTv).setOnClickListener(clickListener)
    }
}
