/*
 * Logs wallpaper-setting events under set_wall from a companion object, so callers use the class
 * name without an instance. No event here sends a payload.
 */
package app.analytics

import app.lib.utils.EventTracker

/**
 * 设置壁纸相关埋点事件
 */
class SetWallEvents {

    companion object {
        const val CATEGORY = "set_wall"

        fun onClick() {
            EventTracker.logEvent(CATEGORY, "click", null)
        }

        fun onClose() {
            EventTracker.logEvent(CATEGORY, "close", null)
        }

        fun onFail() {
            EventTracker.logEvent(CATEGORY, "fail", null)
        }

        fun onSuccess() {
            EventTracker.logEvent(CATEGORY, "success", null)
        }

        fun onSelect(type: Int) {
            // The type goes into the event name itself: for example, type 2 logs select_2.
            EventTracker.logEvent(CATEGORY, "select_${type}", null)
        }

        fun onShow() {
            EventTracker.logEvent(CATEGORY, "show", null)
        }
    }

}
