package app.common

import android.os.SystemClock

/**
 * The reading-task timer: seconds since the task time began with this process.
 */
object TaskTimeHolder {

    val timer = Timer()

    class Timer {
        private val startAt = SystemClock.elapsedRealtime()

        fun getTime(): Long = (SystemClock.elapsedRealtime() - startAt) / 1000
    }
}
