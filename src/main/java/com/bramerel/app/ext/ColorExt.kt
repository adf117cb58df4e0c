package com.bramerel.app.ext

import android.content.Context
import androidx.core.content.ContextCompat

/** The colour of a colour resource. */
fun getColorValue(resId: Int, context: Context): Int = ContextCompat.getColor(context, resId)
