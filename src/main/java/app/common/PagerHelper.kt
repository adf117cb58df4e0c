/*
 * Holds two helpers: one moves a ViewPager to its first page, one returns a fixed code array.
 */
package app.common

import androidx.viewpager.widget.ViewPager

object PagerHelper {

    fun resetPage(pager: ViewPager) {
        pager.currentItem = 0
    }

    fun getWordCodes(): IntArray {
        // The two literals differ, so the eleven-value array is returned.
        return if ("word_y2" == "word_y1") {
            intArrayOf(1022, 1081, 1012, 1064, 1080, 1025, 1063, 1066, 1060)
        } else {
            intArrayOf(1022, 1081, 1012, 1043, 1042, 1035, 1007, 1006, 1013, 1025, 1080)
        }
    }
}
