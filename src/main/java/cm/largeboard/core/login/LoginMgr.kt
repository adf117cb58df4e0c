/*
 * Binds a WeChat account to the reward account. login sends a WeChat auth request, and
 * onWxResponse sends the returned code to the bind endpoint. Registered listeners then hear
 * success or failure. Listeners are tied to the activity's lifecycle when the activity is a
 * LifecycleOwner.
 */
package cm.largeboard.core.login

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.account.AccountMgr
import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.core.FactoryRegistry
import app.reward.bridge.RewardBridge
import app.reward.core.bridge.WxBridge
import cm.lib.core.im.CMObserver
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

class LoginMgr : CMObserver<LoginListener>(), LoginService {

    override fun addListener(activity: Activity, listener: LoginListener) {
        observe(activity as? LifecycleOwner, listener)
    }

    /**
     * Asks WeChat for an auth code; without WeChat installed the listeners get a failure at once.
     */
    override fun login(activity: Activity, type: Int) {
        val api = FactoryRegistry.getInstance().get(RewardBridge::class.java, WxBridge::class.java).getWxApi()
        if (!api.isWXAppInstalled) {
            // This failure carries the caller's type. Failures in onWxResponse always report
            // TYPE_WECHAT.
            notifyObservers { it.onLoginFailed(type, "WeChat is not installed") }
            return
        }
        api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "bind"
        })
    }

    /**
     * An accepted auth answer binds WeChat on the server, which then counts the account as bound.
     */
    override fun onWxResponse(resp: BaseResp) {
        // A cancelled or denied answer, or an answer that is not an auth response, reports failure
        // with WeChat's error text, or an empty string when there is none.
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            notifyObservers { it.onLoginFailed(LoginService.TYPE_WECHAT, resp.errStr ?: "") }
            return
        }
        HttpRequests.postRequestWithLogin(AppUrls.buildUrl(AppUrls.wechatBindPath), mapOf("code" to (resp.code ?: ""))) { response ->
            val bean = ResponseHelper.readBean(response)
            // Only code 1 counts as bound. The account is marked bound and asked to reload its
            // info before listeners hear of success. A null bean or any other code reports the
            // server's message, or an empty string.
            if (bean != null && bean.code == 1) {
                val account = FactoryRegistry.getInstance().createInstance(AccountMgr::class.java)
                account.setBound(true, LoginService.TYPE_WECHAT)
                account.fetchAccountInfo()
                notifyObservers { it.onLoginSuccess(LoginService.TYPE_WECHAT) }
            } else {
                notifyObservers { it.onLoginFailed(LoginService.TYPE_WECHAT, bean?.msg ?: "") }
            }
        }
    }
}
