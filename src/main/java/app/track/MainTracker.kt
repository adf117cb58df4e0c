/*
 * Reports main page events through BaseTracker: plain clicks, slide and show without data, channel
 * clicks with channel_id.
 */
package app.track

import app.lib.utils.EventJson
import org.json.JSONObject

object MainTracker : BaseTracker() {
    override fun getPageName(): String {
        return "main"
    }

    // 曝光事件
    fun reportShow() {
        track("show")
    }

    fun reportFontClick() {
        track("font_click")
    }

    fun reportChannelClick(channelId: Int) {
        val data = JSONObject()
        EventJson.put(data, "channel_id", channelId)
        trackWithData("channel_click", data)
    }

    // 点击事件
    fun reportSearchClick() {
        track("search_click")
    }

    fun reportWeatherClick() {
        track("weather_click")
    }

    fun reportSlide() {
        track("slide")
    }


    // 主界面浏览时间
    @JvmStatic
    fun reportFinish(readTime: Long) {
        // readTime goes under readtime; the method is @JvmStatic so Java can call it on the class
        // directly.
        val data = JSONObject()
        EventJson.put(data, "readtime", readTime)
        trackWithData("finish", data)
    }
}
