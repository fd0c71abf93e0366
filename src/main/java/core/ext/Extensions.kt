@file:JvmName("Extensions")

package core.ext

import android.content.Context
import app.mode.AppMode

/** Remembers the screen the app was last used in. */
fun setAppMode(context: Context, mode: AppMode) {
    context.getSharedPreferences("app_mode", Context.MODE_PRIVATE).edit().putString("mode", mode.name).apply()
}
