package app.lib.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionCallback
import cm.lib.utils.PrefsStore

/**
 * The policy consent that lets SDK init and permission requests go ahead, kept across starts, and
 * the run-time permission checks and requests.
 */
object PermissionHelper {
    private const val POLICY_ACCEPTED_KEY = "policy_accepted"
    private const val TAG = "permission_request"

    @JvmStatic
    fun setPolicyAccepted(accepted: Boolean) = PrefsStore.putBoolean(POLICY_ACCEPTED_KEY, accepted)

    @JvmStatic
    fun isPolicyAccepted(): Boolean = PrefsStore.getBoolean(POLICY_ACCEPTED_KEY, false)

    @JvmStatic
    fun getDeniedPermissions(context: Context, vararg permissions: String): List<String> =
        permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }

    /** onGranted runs at once when all are granted; otherwise the system is asked for them. */
    @JvmStatic
    fun requestPermissions(activity: Activity, permissions: Array<String>, onGranted: () -> Unit) {
        if (getDeniedPermissions(activity, *permissions).isEmpty()) onGranted()
        else ActivityCompat.requestPermissions(activity, permissions, 0)
    }

    /**
     * Answers at once when all are held, else asks the user through a headless fragment and
     * answers with the user's choice.
     */
    fun requestPermissions(activity: FragmentActivity, permissions: Array<String>, callback: PermissionCallback) {
        if (getDeniedPermissions(activity, *permissions).isEmpty()) {
            callback.onPermissionResult(true, permissions.toList(), emptyList())
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = permissions
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: PermissionCallback? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val granted = permissions.filterIndexed { i, _ -> grantResults[i] == PackageManager.PERMISSION_GRANTED }
            val denied = permissions.filterIndexed { i, _ -> grantResults[i] != PackageManager.PERMISSION_GRANTED }
            callback?.onPermissionResult(denied.isEmpty() && granted.isNotEmpty(), granted, denied)
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
