package com.bramerel.app.utils

import android.content.res.Resources

/** dp to pixels on this device's screen. */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
