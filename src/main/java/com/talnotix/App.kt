package com.talnotix

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.devsettings.ActivityTracker
import app.devsettings.FcwSettings

class App : Application() {

    lateinit var constantsManager: FcwSettings

    // Kept by ActivityTracker: started activities, the configuration-change flag and whether the
    // app is in the foreground.
    @JvmField
    var retryCount = 0

    @JvmField
    var locationRequested = false

    @JvmField
    var permissionGranted = false

    /** Hear the app go to the foreground (true) or the background (false). */
    @JvmField
    val listeners = mutableListOf<(Boolean) -> Unit>({ foreground ->
        // The trip service shows its foreground notification only while the app is in the background.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent(if (foreground) "com.talnotix.STOP_FOREGROUND" else "com.talnotix.START_FOREGROUND")
        )
    })

    override fun onCreate() {
        super.onCreate()
        instance = this
        constantsManager = FcwSettings(this)
        registerActivityLifecycleCallbacks(ActivityTracker(this))
    }

    fun notifyListeners(listeners: List<(Boolean) -> Unit>) {
        for (listener in listeners) {
            listener(permissionGranted)
        }
    }

    companion object {
        lateinit var instance: App
            private set
    }
}
