package app.reward.core.bridge

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI

/**
 * The WeChat side of the reward bridge: the app's WeChat API and the answers WXEntryActivity hands
 * back.
 */
interface WxBridge {
    fun getWxApi(): IWXAPI

    fun onWxResponse(resp: BaseResp)
}
