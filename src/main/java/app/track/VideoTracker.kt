/*
 * Reports video page show, slide and channel-click events; only channel clicks carry data, under
 * channel_id.
 */
package app.track

import app.lib.utils.EventJson
import org.json.JSONObject

object VideoTracker : BaseTracker() {
    override fun getPageName() = "video"

    // 曝光事件
    fun reportShow() {
        track("show")
    }

    /**
     * Lets Java code call this on the class without the object instance.
     */
    @JvmStatic
    fun reportChannelClick(channelId: Int) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        trackWithData("channel_click", data)
    }

    fun reportSlide() {
        track("slide")
    }
}
