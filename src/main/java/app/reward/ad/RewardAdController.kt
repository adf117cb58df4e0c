/*
 * Shows a rewarded ad through RewardAdSdk and passes the outcome to three callbacks in order: the
 * per-call callBack, then the stored result hook, then the dismiss hook.
 */
package app.reward.ad

import cm.largeboard.base.BaseActivity
import stubs.ad.RewardAdSdk

class RewardAdController :
    RewardAdApi {
    override fun setOnDismiss(block: () -> Unit) {
        this.dismissBlock = block
    }
    /**
     * Both hooks default to no-ops, so showing an ad before any setter runs still works, and each
     * setter call replaces the previous hook.
     */
    private var dismissBlock: () -> Unit = {}
    private var resultBlock: (Boolean) -> Unit = {}
    override fun setOnResult(block: (Boolean) -> Unit) {
        this.resultBlock = block
    }
    override fun showReward(
        activity: BaseActivity<*>,
        adKey: String,
        requestScene: String,
        showScene: String,
        fromCache: Boolean,
        callBack: (Boolean) -> Unit
    ) {
        this.callBack = callBack
        loaded = false
        this.activity = activity
        this.adKey = adKey
        canShow = true
        this.showScene = showScene
        this.fromCache = fromCache
        closed = false
        // The SDK's rewarded flag goes unchanged to callBack and resultBlock, and dismissBlock
        // runs last even when rewarded is false.
        RewardAdSdk.show(activity, adKey) { rewarded ->
            closed = true
            callBack(rewarded)
            resultBlock(rewarded)
            dismissBlock()
        }
    }
    private var fromCache = false
    private var closed = false
    private var adKey = ""
    private var canShow = true
    private var showScene = ""
    private var callBack: (Boolean) -> Unit = {}
    private var activity: BaseActivity<*>? = null
    private var loaded = false
}
