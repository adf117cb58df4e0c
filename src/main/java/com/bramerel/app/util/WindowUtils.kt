package com.bramerel.app.util

import android.view.View
import android.view.Window

object WindowUtils {
    /** Dark status-bar icons on a light bar when light is true, light icons otherwise. */
    fun setLightStatusBar(window: Window, light: Boolean) {
        val decor = window.decorView
        val flags = decor.systemUiVisibility
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
