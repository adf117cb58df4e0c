package cm.largeboard

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds; fails after 20 s. */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
