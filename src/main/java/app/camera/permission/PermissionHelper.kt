package app.camera.permission

import android.app.Activity
import android.util.SparseArray
import androidx.core.app.ActivityCompat
import app.drive.charts.PermissionCallback

/**
 * Asks the activity for runtime permissions. Each request gets its own request code, under which
 * the asked permissions and the callback wait for the activity's onRequestPermissionsResult.
 */
class PermissionHelper(private val activity: Activity) {
    val logTag = "PermissionHelper"
    val requestedPermissions = SparseArray<List<String>>()
    val listeners = SparseArray<Any>()
    private var nextRequestCode = 1

    fun requestPermissions(permissions: Array<String>, permissionCallback: PermissionCallback) {
        val requestCode = nextRequestCode++
        requestedPermissions.put(requestCode, permissions.toList())
        listeners.put(requestCode, permissionCallback)
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
