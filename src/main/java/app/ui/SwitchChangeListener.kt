/*
 * Handles the switch that controls launching the main activity when a trip starts, handing
 * applySwitchChange a SetFlagAction that saves the new state to AppPrefs.
 */
package app.ui

import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import app.prefs.AppPrefs

class SwitchChangeListener(
	private val preference: SwitchPreferenceCompat,
	private val callback: SettingsUpdater
) : Preference.OnPreferenceChangeListener {

	override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
	    val isChecked = newValue as Boolean
	    SettingsUpdater.applySwitchChange(callback, this.preference, isChecked, SetFlagAction(isChecked))
	    return true
	}

	/**
	 * This function object captures the toggle's state, so invoking it sets the flag to that
	 * value.
	 */
	class SetFlagAction(private val isChecked: Boolean) : () -> Unit {
		override fun invoke() {
			AppPrefs.instance.launchMainActivityOnTripStarted = isChecked
		}
	}
}
