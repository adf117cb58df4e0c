/*
 * View visibility shortcuts and a dp conversion. Hiding always means GONE, so a hidden view takes
 * no layout space.
 */
package com.bramerel.app.util

import android.view.View
import com.bramerel.app.utils.DensityUtils

/** This many dp in pixels. */
fun Int.dp(): Int = DensityUtils.dp2px(toFloat())

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/**
 * Reads true only for VISIBLE; INVISIBLE and GONE both read false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
