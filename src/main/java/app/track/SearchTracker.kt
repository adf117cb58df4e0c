/*
 * Reports search page events through BaseTracker, with data only for word clicks.
 */
package app.track

import app.lib.utils.EventJson
import org.json.JSONObject

object SearchTracker : BaseTracker() {
    override fun getPageName() = "search"

    // 曝光事件
    fun reportShow() {
        track("show")
    }

    fun reportSearchClick() {
        track("search_click")
    }

    fun reportRakingClick() {
        track("raking_click")
    }

    fun reportWordClick(wordId: Int) {
        val data = JSONObject()
        // The word id is sent under seat_id.
        EventJson.put(data, "seat_id", wordId)
        trackWithData("word_click", data)
    }
}
