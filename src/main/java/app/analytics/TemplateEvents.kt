/*
 * Logs template events under the template category for the shared selected bean. Every event
 * except onShow is skipped while selected is null, and otherwise carries buildJson's fields.
 */
package app.analytics

import com.bramerel.app.bean.ZenmeLorBean
import app.lib.utils.EventTracker
import org.json.JSONObject

object TemplateEvents {
    const val CATEGORY = "template"

    /**
     * This is read at each call, so changing it changes what later events report, including those
     * from PictureResultEvents.
     */
    var selected: ZenmeLorBean? = null

    fun onBack() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "back", buildJson())
        }
    }

    fun onUnlockButton() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "unlock_button", buildJson())
        }
    }

    fun onCustomize() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "customize", buildJson())
        }
    }

    fun onSave() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "save", buildJson())
        }
    }

    fun onShare() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "share", buildJson())
        }
    }

    fun onShow() {
        EventTracker.logEvent(CATEGORY, "show", null)
    }

    fun onSwitch() {
        if (selected != null) {
            EventTracker.logEvent(CATEGORY, "switch", buildJson())
        }
    }

    /**
     * Returns a new object on each call, so callers may add keys. With selected null, all three
     * puts get null and the result is empty.
     */
    fun buildJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("group_name", selected?.getGroup_name())
        jsonObject.put("pic_id", selected?.getPic_id())
        jsonObject.put("lock", selected?.getLock())
        return jsonObject
    }
}
