/*
 * Logs photo-picking events under the photo category. showFrom and clickFrom are shared one-shot
 * sources: a caller sets one, and the next onShow or onClick sends it as from and then clears it.
 */
package app.analytics

import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 拍照/相册选择相关埋点事件
 */
object PhotoEvents {
    const val CATEGORY = "photo"

    var showFrom: String? = null
    var clickFrom: String? = null

    const val CAMERA = "camera"
    const val IMAGE = "image"

    // 仅在设置了来源时上报一次，上报后清空来源
    fun onClick(type: String) {
        // With no source set, the click is dropped, so a second click is only logged if clickFrom
        // is set again.
        if (clickFrom != null) {
            EventTracker.logEvent(
                CATEGORY, "click", JSONObject()
                    .put("type", type)
                    .put("from", clickFrom)
            )
            clickFrom = null
        }
    }

    fun onAdShow(page: Int) {
        EventTracker.logEvent(CATEGORY, "ad_show", JSONObject().put("page", page))
    }

    fun onSlide(page: Int) {
        EventTracker.logEvent(CATEGORY, "slide", JSONObject().put("page", page))
    }

    // 仅在设置了来源时上报一次，上报后清空来源
    fun onShow() {
        if (showFrom != null) {
            EventTracker.logEvent(CATEGORY, "show", JSONObject().put("from", showFrom))
            showFrom = null
        }
    }
}
