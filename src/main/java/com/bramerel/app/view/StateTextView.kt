/*
 * A label that resets its text size (in pixels) and its colour each time its selected state is
 * set, from the two size and colour pairs given at construction.
 */
package com.bramerel.app.view

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/** A tab label whose text size (px) and colour follow its selected state. */
class StateTextView(
    context: Context,
    private val selectedSize: Int,
    private val unselectedSize: Int,
    private val selectedColor: Int,
    private val unselectedColor: Int
) : AppCompatTextView(context) {

    init {
        // Applies the unselected size and colour straight away.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (if (selected) selectedSize else unselectedSize).toFloat())
        setTextColor(if (selected) selectedColor else unselectedColor)
    }
}
