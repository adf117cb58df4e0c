/*
 * Runs startup calls in a fixed order; initOnce guards them with the inited flag, which setInited
 * can also change.
 */
package app.common

import android.content.Context
import app.config.g_2
import h.n.a.n_2

object InitHelper {

    private var inited: Boolean = false
    fun isInited(): Boolean {
        return inited
    }

    fun init(context: Context) {
        n_2.a(context)
        g_2.f.j()
        g_2.f.m(context, "YOUR_APP_KEY")
    }

    fun initExtras(context: Context) {
        prepare(context)
    }

    private fun prepare(context: Context) {
    }

    fun initOnce(context: Context) {
        if (!inited) {
            init(context)
            initExtras(context)
            // Set only after both calls return, so a throw leaves it false and the next initOnce
            // tries again.
            inited = true
        }
    }

    fun setInited(value: Boolean) {
        this.inited = value
    }

}
