/*
 * Observable module contract that shows an ad in an activity and reports to RewardCallback
 * observers.
 */
package app.reward.bridge

import android.app.Activity
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface RewardBridge : BaseModule, ObservableSource<RewardCallback> {
    fun showAd(activity: Activity)
}
