/*
 * Contract for showing a rewarded ad in an activity, with a per-call callback plus result and
 * dismiss hooks registered beforehand.
 */
package app.reward.ad

import app.scheduler.api.Tag
import cm.largeboard.base.BaseActivity

interface RewardAdApi : Tag {
    fun setOnDismiss(block: () -> Unit)
    fun showReward(
        activity: BaseActivity<*>,
        adKey: String,
        requestScene: String,
        showScene: String,
        fromCache: Boolean = false,
        callBack: (Boolean) -> Unit
    )
    fun setOnResult(block: (Boolean) -> Unit)
}
