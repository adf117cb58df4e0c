package cm.largeboard.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

// Each helper styles the first occurrence of target, and leaves the text as it is when target is absent.

fun SpannableString.setColorSpan(target: String, color: Int) = setSpanOn(target, ForegroundColorSpan(color))

/** size is in dp. */
fun SpannableString.setSizeSpan(target: String, size: Int) = setSpanOn(target, AbsoluteSizeSpan(size, true))

/** style is a Typeface style, e.g. 1 for bold. */
fun SpannableString.setStyleSpan(target: String, style: Int) = setSpanOn(target, StyleSpan(style))

private fun SpannableString.setSpanOn(target: String, span: Any) {
    val start = indexOf(target)
    if (start >= 0) {
        setSpan(span, start, start + target.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
