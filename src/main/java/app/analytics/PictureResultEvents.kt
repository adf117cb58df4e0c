/*
 * Logs result-screen events under picture_result. save and show reuse TemplateEvents.buildJson, so
 * they carry whatever template is selected at that moment.
 */
package app.analytics

import app.lib.utils.EventTracker

object PictureResultEvents {
    const val CATEGORY = "picture_result"

    fun onOpen() {
        EventTracker.logEvent(CATEGORY, "open", null)
    }

    fun onSave() {
        EventTracker.logEvent(CATEGORY, "save", TemplateEvents.buildJson())
    }

    fun onShow(from: String) {
        EventTracker.logEvent(CATEGORY, "show", TemplateEvents.buildJson().put("from", from))
    }
}
