/*
 * Reports background-detail screen analytics under the background_detail category. Each method
 * fills a fresh JSONObject through EventJson.put and passes it, with an event name, to
 * EventTracker.logEvent. The two picture methods send the same fields and differ only in their
 * event name.
 */
package app.analytics

import com.bramerel.app.bean.ZenmeLorBean
import app.lib.utils.EventJson
import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 背景详情页相关埋点事件
 */
object BackgroundDetailEvents {
    const val CATEGORY = "background_detail"

    fun onPicClick(categoryName: String?, zenmeLorBean: ZenmeLorBean, position: Int) {
        val jsonObject = JSONObject()
        // A null category name leaves the key out entirely rather than sending a placeholder, so
        // the payload then holds only pic_id and lock.
        if (categoryName != null) {
            EventJson.put(jsonObject, "category_name", categoryName)
        }
        EventJson.put(jsonObject, "pic_id", zenmeLorBean.getPic_id().toString())
        EventJson.put(jsonObject, "lock", zenmeLorBean.getLock().toString())
        EventTracker.logEvent(CATEGORY, "pic_click", jsonObject)
    }

    fun onPicShow(categoryName: String?, zenmeLorBean: ZenmeLorBean, position: Int) {
        val jsonObject = JSONObject()
        if (categoryName != null) {
            EventJson.put(jsonObject, "category_name", categoryName)
        }
        EventJson.put(jsonObject, "pic_id", zenmeLorBean.getPic_id().toString())
        EventJson.put(jsonObject, "lock", zenmeLorBean.getLock().toString())
        EventTracker.logEvent(CATEGORY, "pic_show", jsonObject)
    }

    fun onShow(from: String) {
        val jsonObject = JSONObject()
        EventJson.put(jsonObject, "from", from)
        EventTracker.logEvent(CATEGORY, "show", jsonObject)
    }
}
