/*
 * Logs one show event under the vip_dialog category, without a payload.
 */
package app.analytics

import app.lib.utils.EventTracker

/**
 * VIP弹窗相关埋点事件
 */
object VipDialogEvents {
    fun onShow() {
        EventTracker.logEvent("vip_dialog", "show", null)
    }
}
