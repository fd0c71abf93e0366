package app.ui

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import app.location.BackgroundLocationManager
import app.prefs.AppPrefs
import app.volume.VolumeFragment
import app.volume.VolumePreference
import com.talnotix.R

/**
 * The settings tab: the three switches, the app volume and the entry to the developer options,
 * which asks for the PIN until it has once been entered.
 */
class SettingsUpdater : PreferenceFragmentCompat(), DevOptionsPinDialogCallback {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.settings, rootKey)

        val launchOnTripStart = findPreference<SwitchPreferenceCompat>("launch_on_trip_start")!!
        launchOnTripStart.isChecked = AppPrefs.instance.launchMainActivityOnTripStarted
        launchOnTripStart.onPreferenceChangeListener = SwitchChangeListener(launchOnTripStart, this)

        val overlayMode = findPreference<SwitchPreferenceCompat>("overlay_mode")!!
        overlayMode.isChecked = AppPrefs.instance.overlayModeActive
        overlayMode.onPreferenceChangeListener = OverlayModeSwitchListener(overlayMode, this, overlayMode)
        launchOnTripStart.isEnabled = overlayMode.isChecked

        val runInBackground = findPreference<SwitchPreferenceCompat>("run_in_background")!!
        runInBackground.isChecked = AppPrefs.instance.runInTheBackground
        runInBackground.onPreferenceChangeListener =
            BackgroundLocationSwitchListener(runInBackground, this, runInBackground)
        if (runInBackground.isChecked) {
            BackgroundLocationManager.startLocationUpdates(requireContext())
        }

        findPreference<Preference>("app_volume")!!.summary = "${AppPrefs.instance.appVolume}%"

        findPreference<Preference>("developer_options")!!.setOnPreferenceClickListener {
            if (AppPrefs.instance.devOptionsAccessAllowed) {
                showDeveloperOptions()
            } else {
                DevOptionsPinDialog().show(childFragmentManager, "pin")
            }
            true
        }
    }

    /** The launch-on-trip-start switch only matters while overlay mode is on. */
    fun dependentPreference(): Preference? = findPreference("launch_on_trip_start")

    override fun onDisplayPreferenceDialog(preference: Preference) {
        if (preference is VolumePreference) {
            VolumeFragment.volumePref = preference
            val dialog = VolumeFragment()
            dialog.arguments = Bundle().apply { putString("key", preference.key) }
            @Suppress("DEPRECATION")
            dialog.setTargetFragment(this, 0)
            dialog.show(parentFragmentManager, "volume")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onPinAccepted() {
        AppPrefs.instance.devOptionsAccessAllowed = true
        showDeveloperOptions()
    }

    private fun showDeveloperOptions() {
        // Shown in this tab's place in the same container; Back to the settings pops it.
        parentFragmentManager.beginTransaction()
            .hide(this)
            .add(id, DeveloperOptionsFragment())
            .addToBackStack(null)
            .commit()
    }

    companion object {
        /** Shows the new state on the switch and runs its action while the settings tab is attached. */
        fun applySwitchChange(
            callback: SettingsUpdater,
            preference: SwitchPreferenceCompat,
            isChecked: Boolean,
            action: () -> Unit
        ) {
            preference.isChecked = isChecked
            if (callback.isAdded) {
                action()
            }
        }
    }
}
