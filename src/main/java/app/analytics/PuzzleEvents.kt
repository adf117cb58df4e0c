/*
 * Logs puzzle-editor events under the puzzle category. onClick sends any type string as it is, and
 * onShow sends no payload.
 */
package app.analytics

import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 拼图编辑相关埋点事件
 */
object PuzzleEvents {
    const val CATEGORY = "puzzle"
    const val EDIT = "edit"
    const val LAYOUT = "layout"
    /**
     * The logged text is backgroup, not the constant's name.
     */
    const val BACKGROUND = "backgroup"
    const val SPIN = "spin"
    const val MIRROR = "mirror"
    const val FLIP = "flip"
    const val FRAME = "frame"
    const val REPLACE = "replace"

    fun onClick(type: String) {
        EventTracker.logEvent(CATEGORY, "click", JSONObject().put("type", type))
    }

    fun onShow() {
        EventTracker.logEvent(CATEGORY, "show", null)
    }
}
