package app.analytics

import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 首页热点引导弹窗埋点事件
 */
object MainDialogAnalytics {
    const val CATEGORY = "main_dialog"

    fun logMainDialogShow(type: Int) {
        EventTracker.logEvent(CATEGORY, "show", JSONObject().put("type", type))
    }

    fun logMainDialogClick(type: Int) {
        EventTracker.logEvent(CATEGORY, "click", JSONObject().put("type", type))
    }

    fun logMainDialogClose(type: Int) {
        EventTracker.logEvent(CATEGORY, "close", JSONObject().put("type", type))
    }
}
