/*
 * UI tests for the settings tab of the main screen and the developer options behind a PIN, run
 * under Robolectric. Each test opens MainActivityV2 with a registered TripService binder, clicks
 * preferences and dialog buttons, and idles the main looper after every action so fragment
 * transactions and preference listeners finish before assertions. Outcomes are read from AppPrefs,
 * the "DeveloperOptionsPrefs" shared preferences and app.constantsManager, which is why defaults()
 * resets them. openDeveloperOptions relies on openSettings, and the binder field is set only by
 * openSettings.
 */
package app.ui

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.devsettings.AlarmSoundPlayer
import app.driving.events.TripServiceBinder
import app.location.BackgroundLocationManager
import app.overpass.SpeedLimitRepository
import app.prefs.AppPrefs
import com.google.firebase.auth.FirebaseAuth
import com.talnotix.App
import com.talnotix.R
import com.talnotix.activities.main.MainActivityV2
import com.talnotix.screens.trip.service.TripService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Jobs 15-17: the settings tab, the volume dialog, the developer options behind the PIN, background location. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Cast to App to reach constantsManager, which holds the parsed developer settings.
     */
    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * The same preferences file that the developer option keys are asserted against, such as
     * "minspeedforfcwkmh".
     */
    private val devPrefs get() = app.getSharedPreferences("DeveloperOptionsPrefs", Context.MODE_PRIVATE)

    @Before
    fun defaults() {
        // AppPrefs.instance is a singleton that other tests change, so each test starts from the
        // same switch and volume values.
        AppPrefs.instance.apply {
            overlayModeActive = true
            launchMainActivityOnTripStarted = false
            runInTheBackground = true
            appVolume = 100
            devOptionsAccessAllowed = false
        }
        // commit writes synchronously, so the cleared values are in place before any screen reads
        // them.
        devPrefs.edit().clear().commit()
        // A static flag; resetting it lets the background-location test assert from a known state.
        BackgroundLocationManager.isRequestingUpdates = false
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("settings${System.nanoTime()}@example.com", "secret12")
    }

    /**
     * Set by openSettings; the log-analysis test drives trip states through it.
     */
    private lateinit var binder: TripServiceBinder

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the main screen and its settings tab by the menu, as the app does. */
    private fun openSettings(): SettingsUpdater {
        // the trip service the main screen binds, as the system would hand it over
        binder = Robolectric.buildService(TripService::class.java).create().get().onBind(TripService.newIntent(app)) as TripServiceBinder
        // Routes the activity's bindService call for TripService to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TripService::class.java), binder)
        val activity = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        // Opens the tab through the menu button, as a user would; idle() commits the fragment
        // transaction.
        activity.findViewById<View>(R.id.settings_menu_btn).performClick()
        idle()
        // single() fails unless exactly one settings fragment exists, which also catches
        // duplicates added by repeated opening.
        return activity.supportFragmentManager.fragments.filterIsInstance<SettingsUpdater>().single()
            .also { assertFalse(it.isHidden) }
    }

    private fun click(f: PreferenceFragmentCompat, key: String) {
        f.findPreference<Preference>(key)!!.performClick()
        idle()
    }

    /**
     * The cast fails if no dialog fragment with this tag has been shown.
     */
    private fun dialog(f: PreferenceFragmentCompat, tag: String) =
        (f.parentFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idle()
    }

    /** Types into a developer option's edit dialog and presses OK. */
    private fun enter(f: PreferenceFragmentCompat, key: String, text: String) {
        click(f, key)
        // The tag under which androidx preference fragments show their edit dialogs.
        val dialog = dialog(f, "androidx.preference.PreferenceFragment.DIALOG")
        // android.R.id.edit is the EditText inside an EditTextPreference dialog.
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText(text)
        press(dialog, DialogInterface.BUTTON_POSITIVE)
    }

    private fun openDeveloperOptions(): DeveloperOptionsFragment {
        val settings = openSettings()
        click(settings, "developer_options")
        val pinDialog = settings.childFragmentManager.fragments.filterIsInstance<DevOptionsPinDialog>().single()
        val pin = pinDialog.dialog!!.findViewById<EditText>(R.id.et_pin)

        // A wrong PIN leaves the dialog open, access denied and no developer fragment added.
        pin.setText("0000")
        idle()
        assertTrue(pinDialog.isAdded)
        assertFalse(AppPrefs.instance.devOptionsAccessAllowed)
        assertTrue(settings.parentFragmentManager.fragments.none { it is DeveloperOptionsFragment })

        // Typing the right PIN is enough: with no button pressed, the dialog closes, access is
        // stored, settings are hidden and the developer fragment is added beside them.
        pin.setText(app.getString(R.string.dev_options_pin))
        idle()
        assertFalse(pinDialog.isAdded)
        assertTrue(AppPrefs.instance.devOptionsAccessAllowed)
        assertTrue(settings.isHidden)
        return settings.parentFragmentManager.fragments.filterIsInstance<DeveloperOptionsFragment>().single()
    }

    @Test
    fun eachSwitchStoresItsPreference() {
        val settings = openSettings()
        val launch = settings.findPreference<SwitchPreferenceCompat>("launch_on_trip_start")!!
        assertTrue(settings.findPreference<SwitchPreferenceCompat>("overlay_mode")!!.isChecked)

        // Turning overlay mode off disables the launch-on-start switch, and turning it back on
        // enables it again.
        click(settings, "overlay_mode")
        assertFalse(AppPrefs.instance.overlayModeActive)
        assertFalse(launch.isEnabled)
        click(settings, "overlay_mode")
        assertTrue(AppPrefs.instance.overlayModeActive)
        assertTrue(launch.isEnabled)

        click(settings, "launch_on_trip_start")
        assertTrue(AppPrefs.instance.launchMainActivityOnTripStarted)
        assertTrue(launch.isChecked)

        click(settings, "run_in_background")
        assertFalse(AppPrefs.instance.runInTheBackground)
        click(settings, "run_in_background")
        assertTrue(AppPrefs.instance.runInTheBackground)
    }

    @Test
    fun volumeIsSavedOnOkOnly() {
        val settings = openSettings()
        val volume = settings.findPreference<Preference>("app_volume")!!
        assertEquals("100%", volume.summary)

        // OK stores 40, and the summary shows it as "40%".
        click(settings, "app_volume")
        var dialog = dialog(settings, "volume")
        dialog.findViewById<SeekBar>(R.id.pref_appvolumeseekbar)!!.progress = 40
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(40, AppPrefs.instance.appVolume)
        assertEquals("40%", volume.summary)

        // Cancelled: the stored volume stays and the sound player drops the previewed one.
        click(settings, "app_volume")
        dialog = dialog(settings, "volume")
        dialog.findViewById<SeekBar>(R.id.pref_appvolumeseekbar)!!.progress = 70
        // Moving the seek bar previews its value at once: a progress of 70 becomes a player volume
        // of 0.7.
        assertEquals(0.7f, AlarmSoundPlayer.instance.volume, 0.001f)
        press(dialog, DialogInterface.BUTTON_NEGATIVE)
        assertEquals(40, AppPrefs.instance.appVolume)
        assertEquals(0.4f, AlarmSoundPlayer.instance.volume, 0.001f)
    }

    @Test
    fun theRightPinOpensDeveloperOptionsWhereNumbersAreSaved() {
        val dev = openDeveloperOptions()
        val minSpeedForFcw = dev.findPreference<EditTextPreference>("dev_min_speed_for_fcw")!!
        // Shows the default minimum FCW speed of 16 before any edit.
        assertEquals("16", minSpeedForFcw.text)

        // A valid number goes to the preferences, to constantsManager and to the summary.
        enter(dev, "dev_min_speed_for_fcw", "25")
        assertEquals(25, devPrefs.getInt("minspeedforfcwkmh", 0))
        assertEquals(25, app.constantsManager.minSpeedForFcwKmh)
        assertEquals("25", minSpeedForFcw.summary)

        // Text that does not parse is rejected: both the stored value and the field keep 25.
        enter(dev, "dev_min_speed_for_fcw", "fast")
        assertEquals(25, app.constantsManager.minSpeedForFcwKmh)
        assertEquals("25", minSpeedForFcw.text)

        // Row three sets one boundary shared by two rows: entry 1 now ends at 45 km/h with 2.8,
        // and entry 2 starts at 45 with 2.8, keeping its 50 and 2.5.
        enter(dev, "dev_fcw_multiplier_range3", "45, 2.8")
        val table = app.constantsManager.fcwSpeedAndMultipliers
        assertEquals(Pair(Pair(20, 45), Pair(3.7f, 2.8f)), table[1])
        assertEquals(Pair(Pair(45, 50), Pair(2.8f, 2.5f)), table[2])
        assertEquals("45, 2.8", dev.findPreference<EditTextPreference>("dev_fcw_multiplier_range3")!!.text)
    }

    @Test
    fun developerOptionRules() {
        val dev = openDeveloperOptions()
        // Whole numbers only for the int settings.
        enter(dev, "dev_sensor_cornering_detections_before_alert", "12.5")
        // A rejected value writes nothing, so the key stays absent.
        assertFalse(devPrefs.contains("sensorcorneringdetectiontimesbeforealert"))
        enter(dev, "dev_sensor_cornering_detections_before_alert", "8")
        assertEquals(8, devPrefs.getInt("sensorcorneringdetectiontimesbeforealert", 0))

        enter(dev, "dev_detector_max_overlap", "0.25")
        assertEquals(0.25f, app.constantsManager.detectorMaxOverlap)
        enter(dev, "dev_detector_max_overlap", "a lot")
        // A failed float parse keeps the previous 0.25.
        assertEquals(0.25f, app.constantsManager.detectorMaxOverlap)

        // A speed row needs "speed, multiplier".
        enter(dev, "dev_fcw_multiplier_range5", "60")
        enter(dev, "dev_fcw_multiplier_range5", "60, 1.5, 2")
        // Neither one value nor three is stored, so the row's key stays unset.
        assertNull(devPrefs.getString("fcwspeedandmultiplier5", null))

        // The switch writes straight through to constantsManager.
        click(dev, "dev_fcw_use_new_formula")
        assertTrue(app.constantsManager.fcwUseNewFormula)
        assertTrue(dev.findPreference<SwitchPreferenceCompat>("dev_fcw_use_new_formula")!!.isChecked)
    }

    @Test
    fun eachMenuTabLeavesDeveloperOptions() {
        val settings = openDeveloperOptions()
        val activity = settings.requireActivity() as MainActivityV2
        // For each menu tab, only the current fragment stays visible, so the developer options are
        // hidden; reopening them shows the one existing fragment without the PIN, since access was
        // allowed earlier.
        for (button in listOf(R.id.home_menu_btn, R.id.trends_menu_btn, R.id.drive_menu_btn, R.id.settings_menu_btn)) {
            activity.findViewById<View>(button).performClick()
            idle()
            assertEquals(listOf(activity.currentFragment), activity.supportFragmentManager.fragments.filter { !it.isHidden })
            click(activity.supportFragmentManager.fragments.filterIsInstance<SettingsUpdater>().single(), "developer_options")
            assertFalse(activity.supportFragmentManager.fragments.single { it is DeveloperOptionsFragment }.isHidden)
        }
    }

    /** The ended trip opens its details tab, whose map labels need real text measuring. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun analyzeLogsCountsTheRecordsOfTheLastTrip() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // no speed-limit server on this machine
        SpeedLimitRepository.mirrorUrls.clear()
        SpeedLimitRepository.mirrorUrls.add("http://localhost:9/")
        // Skips the PIN dialog so the test can go straight to the log analysis.
        AppPrefs.instance.devOptionsAccessAllowed = true
        val settings = openSettings()
        // States are set by the binder's own codes: "b" starts recording and "d" ends the trip.
        binder.setDesiredState("b")
        // Three fixes one second apart; the location handler runs on its own thread, so that
        // looper is idled after each fix.
        for (i in 0..2) {
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 51.5 + i * 0.0002; longitude = -0.12; speed = 15f; accuracy = 5f
                time = 1_700_000_000_000L + i * 1000L; elapsedRealtimeNanos = (i + 1) * 1_000_000_000L
            })
            shadowOf(binder.tripLocationHandler.locationThread!!.looper).idle()
        }
        binder.setDesiredState("d")
        idle()
        // Ending the trip switches to its details tab, so the menu button brings settings back
        // first.
        settings.requireActivity().findViewById<View>(R.id.settings_menu_btn).performClick()
        click(settings, "developer_options")
        val dev = settings.parentFragmentManager.fragments.filterIsInstance<DeveloperOptionsFragment>().single()
        click(dev, "dev_analyze_logs")
        // One record for each of the three fixes.
        assertEquals("3 records, LOCANDACC: 3", dev.findPreference<Preference>("dev_analyze_logs")!!.summary)
    }

    @Test
    fun onceAllowedDeveloperOptionsOpenWithoutThePin() {
        AppPrefs.instance.devOptionsAccessAllowed = true
        val settings = openSettings()
        click(settings, "developer_options")
        assertTrue(settings.childFragmentManager.fragments.none { it is DevOptionsPinDialog })
        // Exactly one developer fragment, opened with no PIN dialog.
        assertEquals(1, settings.parentFragmentManager.fragments.count { it is DeveloperOptionsFragment })
    }

    @Test
    fun runInBackgroundSendsFixesToTheReceiverWhichStartsTheTripService() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val settings = openSettings()
        // With run-in-background on, opening the screen registers one pending-intent location
        // request.
        assertEquals(1, locationManager.getLocationUpdatePendingIntents().size)

        click(settings, "run_in_background")
        // Turning the switch off removes the request and clears the static flag.
        assertTrue(locationManager.getLocationUpdatePendingIntents().isEmpty())
        assertFalse(BackgroundLocationManager.isRequestingUpdates)

        click(settings, "run_in_background")
        assertEquals(1, locationManager.getLocationUpdatePendingIntents().size)
        // Clears earlier service starts, so the next started service can only come from the
        // delivered fix.
        shadowOf(app).clearStartedServices()
        locationManager.simulateLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 51.5; longitude = -0.12; time = System.currentTimeMillis()
        })
        idle()
        assertEquals(TripService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
