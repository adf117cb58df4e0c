/*
 * Sets the status bar colour directly on the activity's window, and sets the icon shade through
 * WindowUtils.
 */
package cm.largeboard.utils

import android.app.Activity
import com.bramerel.app.util.WindowUtils

object StatusBarHelper {

    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Light mode draws dark status-bar icons. */
    fun setLightMode(activity: Activity, light: Boolean) = WindowUtils.setLightStatusBar(activity.window, light)
}
