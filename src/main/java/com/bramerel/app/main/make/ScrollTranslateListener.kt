/*
 * Moves the layer container upward in proportion to how far the touch layout has scrolled between
 * its minimum and maximum heights.
 */
package com.bramerel.app.main.make

import android.view.View
import android.widget.FrameLayout
import com.bramerel.app.R
import com.bramerel.app.view.CustomTouchLayout

internal class ScrollTranslateListener(
    private val view: View,
    private val activity: MakePictureActivity,
    private val anchorView: View
) : CustomTouchLayout.ScrollListener {
    override fun onScroll(scrollY: Int) {
        val customTouchLayout = view as CustomTouchLayout
        // E.g. min 100, max 500 and scrollY 300 give rate 0.5, moving the container up by half the
        // activity's translation range.
        val rate = 1.0f * (scrollY - customTouchLayout.minHeight) / (customTouchLayout.maxHeight - customTouchLayout.minHeight)
        activity.findViewById<FrameLayout>(R.id.layerContainer).setTranslationY(-MakePictureActivity.getTranslationRange(activity) * rate)
    }
}
