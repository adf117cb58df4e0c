package app.track

import app.lib.utils.EventTracker
import org.json.JSONObject

abstract class BaseTracker {

    abstract fun getPageName(): String

    fun track(evt: String) {
        trackWithData(evt, null)
    }

    /**
     * Every event is sent under getPageName(). data is null for events that have no fields.
     */
    fun trackWithData(evt: String, data: JSONObject?) {
        EventTracker.track(getPageName(), evt, data)
    }
}
