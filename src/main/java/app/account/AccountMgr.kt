/*
 * Account module contract: observers implementing AccountListener get balance updates, and the
 * properties expose the login token, user id, coin and money balances, binding flags and exchange
 * rate. fetchAccountInfo refreshes these from the server. The companion holds the preference keys
 * the implementation uses to store each value, so readers and writers share one key set.
 */
package app.account

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface AccountMgr : BaseModule, ObservableSource<AccountListener> {

    val accessToken: String

    val userId: String

    var totalCoin: Long

    val totalMoney: String

    var wechatName: String

    val isAlipayBound: Boolean

    val isWechatBound: Boolean

    val isNewerRed: Boolean

    val exchangeRate: Long

    val isLoggedIn: Boolean

    val minCashoutCoin: Long

    fun fetchAccountInfo()

    fun isBound(type: Int): Boolean

    fun setBound(isBound: Boolean, type: Int)

    companion object {

        const val ACCESS_TOKEN_KEY = "access_token_key"
        const val USER_ID_KEY = "user_id_key"

        const val BIND_ALI_PAY_KEY = "bind_ali_pay_key"
        const val BIND_WE_CHAT_KEY = "bind_we_chat_key"

        const val TOTAL_COIN_KEY = "total_coin_key"
        const val TOTAL_MONEY_KEY = "total_money_key"

        const val EXCHANGE_RATE_KEY = "exchange_rate_key"
        const val WECHAT_NAME_KEY = "wechat_name"
        const val NEWER_RED_KEY = "newer_red"
    }
}
