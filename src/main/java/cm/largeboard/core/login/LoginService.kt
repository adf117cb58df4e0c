package cm.largeboard.core.login

import android.app.Activity
import app.scheduler.api.BaseModule
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Sign-in through WeChat (type 2): login asks WeChat, whose answer comes back through
 * onWxResponse and ends at the LoginListeners.
 */
interface LoginService : BaseModule {
    /** The listener is dropped when activity is destroyed. */
    fun addListener(activity: Activity, listener: LoginListener)

    fun login(activity: Activity, type: Int)

    fun onWxResponse(resp: BaseResp)

    companion object {
        const val TYPE_WECHAT = 2
    }
}
