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

/** The screens a test opens, closed after it so none of them still listens in the next test. */
class Screens : org.junit.rules.ExternalResource() {
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @JvmOverloads
    fun <T : android.app.Activity> open(type: Class<T>, intent: android.content.Intent? = null): T =
        org.robolectric.Robolectric.buildActivity(type, intent).setup().also { opened.add(it) }.get()

    override fun after() = opened.forEach { it.pause().stop().destroy() }
}
