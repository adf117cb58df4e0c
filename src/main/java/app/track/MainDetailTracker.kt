/*
 * Reports main_detail page events, each carrying channel_id, through BaseTracker; @JvmStatic lets
 * Java callers use them as static methods.
 */
package app.track

import app.lib.utils.EventJson
import org.json.JSONObject

object MainDetailTracker : BaseTracker() {
    override fun getPageName(): String {
        return "main_detail"
    }

    // 曝光事件
    @JvmStatic
    fun reportShow(channelId: Int) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        trackWithData("show", data)
    }

    // 点击事件
    @JvmStatic
    fun reportDetailClick(channelId: Int) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        // The click event is named main_detail, the same as the page name.
        trackWithData("main_detail", data)
    }

    // 浏览时间
    @JvmStatic
    fun reportFinish(channelId: Int, readTime: Long) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        // readTime is a Long added beside channel_id.
        EventJson.put(data, "readtime", readTime)
        trackWithData("finish", data)
    }
}
