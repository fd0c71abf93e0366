/*
 * Turns trip event and status strings into an ongoing overspeed notification and alarm sounds.
 * Three pieces of state drive it. `alertShown` records whether notification 12 counts as posted.
 * `soundPlayed` lets playAlert fire only once until it is rearmed by event or status "a".
 * `lastAlertTime` limits the overspeed sound to once every 30 seconds. The lifecycle, count, time,
 * value and error callbacks of MainThreadCallback are left empty.
 */
package app.driving.events

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import app.devsettings.AlarmSoundPlayer
import app.prefs.AppPrefs
import com.talnotix.R
import com.talnotix.activities.main.MainActivityV2

internal class OverspeedAlert(private val context: Context) : MainThreadCallback {
    /**
     * This is read once at construction, so a later change to the preference does not affect an
     * existing instance.
     */
    private val disabled = AppPrefs.instance.blockDistractionNotes == true

    private var lastAlertTime = 0L
    private var alertShown = false
    private var soundPlayed = false

    /**
     * The shared player is loaded with this context as soon as the alert is created.
     */
    private val soundPlayer = AlarmSoundPlayer.instance.also { it.load(context) }

    override fun onStart() {}
    override fun onPause() {}
    override fun onResume() {}
    override fun onStop() {}

    override fun onStateChanged(newState: String, previousState: String) {}
    override fun onError(e: Exception) {}

    fun cancelNotification() {
        // Id 12 matches the id passed to notify below. Clearing `alertShown` lets the next
        // overspeed status post the notification again.
        if (alertShown && !disabled) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(12)
            alertShown = false
        }
    }

    /**
     * Event "a" only rearms the one-shot alert sound. Event "b" plays it if it is still armed.
     */
    override fun onEvent(newEvent: String) {
        when (newEvent) {
            "a" -> soundPlayed = false
            "b" -> playSound()
        }
    }

    override fun onStatus(newStatus: String) {
        when (newStatus) {
            "a" -> {
                // Status "a" both rearms the alert sound and removes the overspeed notification.
                soundPlayed = false
                cancelNotification()
            }
            "b" -> cancelNotification()
            "c" -> {
                // Overspeed
                if (!alertShown && !disabled) {
                    // `alertShown` is set even when this preference hides the notification, so the
                    // check is skipped until a cancel resets the flag.
                    if (AppPrefs.instance.showOverspeedNotification) {
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                        // On API 26 and later, the builder needs a channel id, so the channel is
                        // created before it is used.
                        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Create a channel (only available on Android 8.0+)
                            val channel = NotificationChannel(
                                "QueltoNotificationOverspeed",
                                "Quelto Notification " + "overspeed warning",
                                NotificationManager.IMPORTANCE_HIGH
                            )
                            notificationManager.createNotificationChannel(channel)

                            // Use the newly created channel
                            "QueltoNotificationOverspeed"
                        } else {
                            // No channel before Android 8.0
                            null
                        }

                        val notificationBuilder = if (channelId != null) NotificationCompat.Builder(context, channelId) else NotificationCompat.Builder(context)

                        // Create an intent to open the application's main activity when the
                        // notification is clicked
                        val intent = Intent(context, MainActivityV2::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_ONE_SHOT
                        )

                        notificationBuilder.setAutoCancel(false)
                        notificationBuilder.setContentTitle(context.getString(R.string.app_name))
                        notificationBuilder.setContentText(context.getString(R.string.overspeed_notification))

                        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_foreground)
                        notificationBuilder.setContentIntent(pendingIntent)
                        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                        notificationBuilder.setColor(Color.RED)
                        // The notification is ongoing and never auto-cancelled, so only
                        // cancelNotification removes it.
                        notificationBuilder.setOngoing(true)

                        notificationManager.notify(12,
                            notificationBuilder.build())
                    }
                    alertShown = true
                }

                // This part runs even when `disabled` is true. With `lastAlertTime` at 0, the
                // first overspeed status plays at once. After a sound at 100000 ms, a status at
                // 125000 ms (25000 elapsed) stays silent, and one at 130001 ms plays again.
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastAlertTime > 30000L) {
                    lastAlertTime = currentTime
                    soundPlayer.playOverspeed()
                }
            }
            "d", "e" -> playSound()
        }
    }

    /**
     * `soundPlayed` guards the call, so repeated "b", "d" or "e" signals give one alert until
     * something rearms it.
     */
    private fun playSound() {
        if (!soundPlayed) {
            soundPlayer.playAlert()
            soundPlayed = true
        }
    }
    override fun onCount(count: Int) {}
    override fun onTime(time: Long) {}
    override fun onValue(value: Int?) {}
}
