/*
 * Validates a speed-and-multiplier pair typed into a text preference and stores it under a key
 * that ends in index.
 */
package app.ui

import android.content.SharedPreferences
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import app.devsettings.FcwSettings
import kotlin.jvm.internal.Ref

class SpeedMultiplierChangeListener(
	private val mEditTextPreference: EditTextPreference,
	private val preferences: SharedPreferences,
	private val index: Int,
	settings: FcwSettings,
	private val editorHolder: Ref.ObjectRef<SharedPreferences.Editor>
) : Preference.OnPreferenceChangeListener {

	override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
		val value = newValue!!.toString()
		// With limit 2, everything after the first comma stays together. "40, 1.5" gives speed 40
		// and multiplier 1.5, while "40,1.5,2" leaves "1.5,2", which does not parse and is
		// rejected.
		val split = value.split(',', limit = 2)
		val speed = split[0].trim().toIntOrNull()
		// a value without a comma has no multiplier and is rejected
		val multiplier = split.getOrNull(1)?.trim()?.toFloatOrNull()
		var isChanged = false
		if (speed != null && multiplier != null) {
			// The editor is placed in the shared holder so that the caller can reach it.
			editorHolder.element = preferences.edit()
			editorHolder.element.putString("fcwspeedandmultiplier$index", value).apply()
			mEditTextPreference.summary = value
			isChanged = true
		}
		// Returning false keeps the preference's old value and summary.
		return isChanged
	}
}
