/*
 * Sends events tagged with the subclass's page name to EventTracker; track sends no data,
 * trackWithData sends optional JSON.
 */
package app.track

import app.lib.utils.EventTracker
import org.json.JSONObject

abstract class BaseTracker {

    abstract fun getPageName(): String

    fun track(event: String) {
        trackWithData(event, null)
    }

    fun trackWithData(event: String, data: JSONObject?) {
        EventTracker.track(getPageName(), event, data)
    }
}
