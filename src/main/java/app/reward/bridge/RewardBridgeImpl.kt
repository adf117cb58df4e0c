/*
 * Bridges reward ads and WeChat. showAd plays the reward video through the RewardAdApi module and
 * broadcasts the outcome as the string "true" or "false" to registered RewardCallbacks. The WeChat
 * side hands out one lazily made IWXAPI and passes WeChat responses on to LoginService.
 */
package app.reward.bridge

import android.app.Activity
import app.core.FactoryRegistry
import app.reward.ad.RewardAdApi
import app.reward.core.bridge.WxBridge
import cm.largeboard.base.BaseActivity
import cm.largeboard.core.login.LoginService
import cm.lib.core.im.CMObserver
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RewardBridgeImpl : CMObserver<RewardCallback>(), RewardBridge, WxBridge {

    companion object {
        const val WX_APP_ID = "wx0000000000000000"
        const val AD_KEY = "reward_video"
    }

    /**
     * Created on the first getWxApi call and kept after that; registerApp runs once, with the same
     * app id used to create it.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(FactoryRegistry.application, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
    }

    /**
     * Shows the reward ad and tells every RewardCallback "true" or "false" for rewarded. Only an
     * app BaseActivity can show one.
     */
    override fun showAd(activity: Activity) {
        if (activity !is BaseActivity<*>) return
        FactoryRegistry.getInstance().createInstance(RewardAdApi::class.java)
            .showReward(activity, AD_KEY, "reward", "reward") { rewarded ->
                notifyObservers { it.onResult(rewarded.toString()) }
            }
    }

    override fun getWxApi(): IWXAPI = api

    override fun onWxResponse(resp: BaseResp) {
        FactoryRegistry.getInstance().createInstance(LoginService::class.java).onWxResponse(resp)
    }
}
