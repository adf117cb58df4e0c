/*
 * Logs personal-center events under the me category. Both picture events share buildJson and send
 * the same three bean fields, while onSetting sends no payload.
 */
package app.analytics

import com.bramerel.app.bean.ZenmeLorBean
import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 个人中心相关埋点事件
 */
object MeEvents {
    const val CATEGORY = "me"

    /**
     * Each call builds a new object, so one event's payload never carries over into the next.
     */
    private fun buildJson(dto: ZenmeLorBean): JSONObject {
        return JSONObject().also {
            it.put("group_name", dto.getGroup_name())
            it.put("pic_id", dto.getPic_id())
            it.put("lock", dto.getLock())
        }
    }

    fun onSetting() {
        EventTracker.logEvent(CATEGORY, "setting", null)
    }

    fun onPicClick(item: ZenmeLorBean) {
        EventTracker.logEvent(CATEGORY, "pic_click", buildJson(item))
    }

    fun onPicShow(item: ZenmeLorBean) {
        EventTracker.logEvent(CATEGORY, "pic_show", buildJson(item))
    }
}
