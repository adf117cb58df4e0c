/*
 * Logs unlock under the picture category used by PictureEvents. A null name or id is sent as the
 * text null, because Kotlin's toString gives that string for a null receiver.
 */
package app.analytics

import app.lib.utils.EventJson
import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 解锁相关埋点事件
 */
object UnlockEvents {
    fun onUnlock(groupName: String?, picId: Long?, from: String) {
        val jsonObject = JSONObject()
        EventJson.put(jsonObject, "group_name", groupName.toString())
        EventJson.put(jsonObject, "pic_id", picId.toString())
        EventJson.put(jsonObject, "from", from)
        EventTracker.logEvent("picture", "unlock", jsonObject)
    }
}
