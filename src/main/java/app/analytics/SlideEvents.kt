/*
 * Logs slide events under the slide category. The picture click and show events send name, pic_id
 * and lock, and onShow sends the caller's from string.
 */
package app.analytics

import app.lib.utils.EventTracker
import org.json.JSONObject

object SlideEvents {
    const val CATEGORY = "slide"

    /**
     * A null name, id or lock drops that key, since org.json's put removes keys given null.
     */
    fun onPicClick(groupName: String?, picId: Long?, lock: Int?, position: Int, page: Int) {
        EventTracker.logEvent(
            CATEGORY, "pic_click", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    fun onPicShow(groupName: String?, picId: Long?, lock: Int?, position: Int, page: Int) {
        EventTracker.logEvent(
            CATEGORY, "pic_show", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    fun onShow(from: String) {
        EventTracker.logEvent(CATEGORY, "show", JSONObject().put("from", from))
    }
}
