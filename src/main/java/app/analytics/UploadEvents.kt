/*
 * Logs upload show and success events under the upload category, neither with a payload.
 */
package app.analytics

import app.lib.utils.EventTracker

/**
 * 上传相关埋点事件
 */
object UploadEvents {
    const val CATEGORY = "upload"

    fun onShow() {
        EventTracker.logEvent(CATEGORY, "show", null)
    }

    fun onSuccess() {
        EventTracker.logEvent(CATEGORY, "success", null)
    }
}
