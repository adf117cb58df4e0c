package app.common

import android.os.SystemClock
import android.view.View

object ViewClickUtils {

    private const val INTERVAL = 500L

    /**
     * Runs block on a click, ignoring clicks that come within 500 ms of the last one taken.
     */
    fun setClickListener(view: View, block: () -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= INTERVAL) {
                last = now
                block()
            }
        }
    }
}
