package cm.largeboard

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds; fails after timeoutMs (20 s unless given). */
@JvmOverloads
fun waitUntil(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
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
