package app.lib.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cm.lib.utils.PrefsStore

/**
 * The policy consent that lets SDK init and permission requests go ahead, kept across starts, and
 * the run-time permission checks.
 */
object PermissionHelper {
    private const val POLICY_ACCEPTED_KEY = "policy_accepted"

    @JvmStatic
    fun setEnabled(enabled: Boolean) = PrefsStore.putBoolean(POLICY_ACCEPTED_KEY, enabled)

    @JvmStatic
    fun isPolicyAccepted(): Boolean = PrefsStore.getBoolean(POLICY_ACCEPTED_KEY, false)

    @JvmStatic
    fun getDeniedPermissions(activity: Activity, vararg permissions: String): List<String> =
        permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }

    /** onGranted runs at once when all are granted; otherwise the system is asked for them. */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, onGranted: () -> Unit) {
        if (getDeniedPermissions(activity, *permissions).isEmpty()) onGranted()
        else ActivityCompat.requestPermissions(activity, permissions, 0)
    }
}
