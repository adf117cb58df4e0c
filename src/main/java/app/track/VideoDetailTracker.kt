/*
 * Reports the video_detail page's show event with the channel id under channel_id.
 */
package app.track

import app.lib.utils.EventJson
import org.json.JSONObject

object VideoDetailTracker : BaseTracker() {
    override fun getPageName(): String {
        return "video_detail"
    }

    // 曝光事件
    fun reportShow(channelId: Int) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        trackWithData("show", data)
    }
}
