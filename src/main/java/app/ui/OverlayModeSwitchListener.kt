/*
 * Handles a toggle of the overlay-mode switch. A block that saves the flag and logs an on or off
 * analytics event goes to SettingsUpdater.applySwitchChange, and the callback's dependent
 * preference is then enabled to match.
 */
package app.ui

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.google.firebase.analytics.FirebaseAnalytics
import app.prefs.AppPrefs

class OverlayModeSwitchListener(
	private val overlayPreference: SwitchPreferenceCompat,
	private val callback: SettingsUpdater,
	private val overlayModeSwitch: SwitchPreferenceCompat
) : Preference.OnPreferenceChangeListener {

  override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
	  val isChecked = newValue as Boolean

	  SettingsUpdater.applySwitchChange(callback, overlayModeSwitch, isChecked) {
		  AppPrefs.instance.overlayModeActive = isChecked

		  val context = overlayPreference.context
		  FirebaseAnalytics.getInstance(context).logEvent(if (isChecked) "activating_the_overlay_mode_on" else "activating_the_overlay_mode_off", null)
	  }

	  // This step sits outside the block, so it follows the new value on every change, and a null
	  // preference is skipped.
	  val searchPreference = callback.dependentPreference()
	  searchPreference?.isEnabled = isChecked
	  return true
  }
}
