package com.bramerel.app.util

import android.content.res.Resources
import android.view.View

/** This many dp in pixels. */
fun Int.dp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

fun View.hide() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
