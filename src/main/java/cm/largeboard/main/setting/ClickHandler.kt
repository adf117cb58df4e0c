package cm.largeboard.main.setting

import android.view.View
import android.widget.Toast

/**
 * Counts taps on the logo: five in a row, each within a second of the last, show the build.
 */
class ClickHandler {

    private var count = 0
    private var lastTap = 0L

    fun onClick(view: View) {
        val now = System.currentTimeMillis()
        count = if (now - lastTap <= 1000) count + 1 else 1
        lastTap = now
        if (count >= 5) {
            count = 0
            val context = view.context
            val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            Toast.makeText(context, "${context.packageName} $version", Toast.LENGTH_SHORT).show()
        }
    }
}
