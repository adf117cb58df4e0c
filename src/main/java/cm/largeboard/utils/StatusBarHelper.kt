package cm.largeboard.utils

import android.app.Activity
import android.view.View

object StatusBarHelper {

    fun setColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }

    /** Light mode draws dark status-bar icons. */
    fun setLightMode(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
