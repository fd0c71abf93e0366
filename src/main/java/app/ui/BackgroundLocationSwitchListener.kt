/*
 * Handles a toggle of the run-in-the-background switch. It passes
 * SettingsUpdater.applySwitchChange the callback, the restrictor switch, the new state and a
 * block. The block saves the flag to AppPrefs and logs an on or off analytics event. It then
 * either starts updates through BackgroundLocationManager or removes the fused provider's updates
 * that are bound to a broadcast PendingIntent.
 */
package app.ui

import android.content.Intent
import android.app.PendingIntent
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.google.android.gms.location.LocationServices
import com.google.firebase.analytics.FirebaseAnalytics
import com.talnotix.screens.trip.receiver.location.BackgroundLocationReceiver
import app.location.BackgroundLocationManager
import app.prefs.AppPrefs

class BackgroundLocationSwitchListener(
        private val preference: SwitchPreferenceCompat,
        private val callback: SettingsUpdater,
        private val backgroundLocationRestrictorSwitch: SwitchPreferenceCompat
) : Preference.OnPreferenceChangeListener {

    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        // This is an unchecked cast, so a value that is not a Boolean throws ClassCastException.
        val isChecked = newValue as Boolean
        SettingsUpdater.applySwitchChange(callback, backgroundLocationRestrictorSwitch, isChecked) {
            AppPrefs.instance.runInTheBackground = isChecked

            val context = this.preference.context
            FirebaseAnalytics.getInstance(context).logEvent(if (isChecked) "run_in_the_background_on" else "run_in_the_background_off", null)

            if (isChecked)
                BackgroundLocationManager.startLocationUpdates(context)
            else {
        		val context = this.preference.context
        		val client = LocationServices.getFusedLocationProviderClient(context)

        		val intent = Intent(context, BackgroundLocationReceiver::class.java).apply { action = "com.talnotix.screens.trip.receiver.LOCATION_ACTION" }
        		// Removal finds the request by PendingIntent equality, which compares the receiver
        		// class, the action and request code 0. These must equal the values used when the
        		// updates were requested.
        		val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        		client.removeLocationUpdates(pendingIntent)
        		BackgroundLocationManager.isRequestingUpdates = false
            }
        }
        return true
    }
}
