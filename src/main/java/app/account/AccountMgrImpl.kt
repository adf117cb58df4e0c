/*
 * Keeps account state in PrefsStore and refreshes it from the server. fetchAccountInfo posts a
 * logged-in request to the account endpoint and parses the JSON into a BaseBean. In the block
 * given to ResponseHelper.handleBean it stores the coin balance, binding flags, WeChat name,
 * exchange rate and new-user flag, then recomputes the minimum cash-out. Finally it notifies
 * listeners and passes the cash-out list to the registry's WithdrawContract instance. Most getters
 * read preferences on every access, so values survive restarts; minCashoutCoin is held only in
 * memory.
 */
package app.account

import app.common.HttpRequests
import app.common.ResponseHelper
import app.core.AppUrls
import app.core.FactoryRegistry
import app.mine.withdraw.WithdrawContract
import app.scheduler.api.HttpResponse
import app.scheduler.api.ObservableSource
import cm.lib.utils.PrefsStore
import cm.largeboard.bean.AccountInfoBean
import cm.largeboard.bean.BaseBean
import cm.largeboard.bean.MineWithdrawBean
import cm.lib.core.im.CMObserver
import cm.largeboard.core.login.LoginService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * CMObserver keeps the registered AccountListener observers and delivers each one the callbacks
 * passed to notifyObservers.
 */
class AccountMgrImpl : CMObserver<AccountListener>(), AccountMgr {

    /**
     * Held in memory only, so it stays -1 after a restart until a fetch supplies a list with a
     * non-zero coin amount.
     */
    override var minCashoutCoin = -1L
        private set

    /**
     * Used when the server omits exchange_rate and when no rate has been stored yet.
     */
    private val defaultExchangeRate = 10000L

    // Keeps the smallest non-zero cash-out coin amount, or -1 when there is none
    private fun updateMinCashout(beans: ArrayList<MineWithdrawBean>?) {
        // Reset first so a fetch with an empty or null list clears a minimum left from an earlier
        // fetch.
        minCashoutCoin = -1L
        val size = beans?.size ?: 0
        if (size != 0) {
            for (bean in beans!!) {
                val coin = bean.coin ?: 0L
                if (coin == 0L) continue
                // Example: coins [0, 500, 200] skip 0, take 500, then replace it with 200, leaving
                // 200.
                if (minCashoutCoin == -1L || minCashoutCoin > coin) {
                    minCashoutCoin = coin
                }
            }
        }
    }

    private fun saveAlipayBound(bound: Boolean) =
        PrefsStore.putBoolean(AccountMgr.BIND_ALI_PAY_KEY, bound)

    private fun saveWechatBound(bound: Boolean) =
        PrefsStore.putBoolean(AccountMgr.BIND_WE_CHAT_KEY, bound)

    private fun saveExchangeRate(rate: Long) = PrefsStore.putLong(AccountMgr.EXCHANGE_RATE_KEY, rate)


    /**
     * Only the value 1 stores true; null or any other number stores false.
     */
    private fun saveNewerRed(newerRed: Int?) =
        PrefsStore.putBoolean(AccountMgr.NEWER_RED_KEY, newerRed == 1)

    override var totalCoin: Long
        get() {
            return PrefsStore.getLong(AccountMgr.TOTAL_COIN_KEY)
        }
        set(value) {
            PrefsStore.putLong(AccountMgr.TOTAL_COIN_KEY, value)
        }

    /**
     * Empty when no token is stored, which isLoggedIn treats as logged out.
     */
    override val accessToken get() = PrefsStore.getString(AccountMgr.ACCESS_TOKEN_KEY, "")
    override val isLoggedIn get() = accessToken.isNotEmpty()

    // Type 1 is Alipay, any other type is WeChat
    override fun isBound(type: Int): Boolean {
        return if (type == 1) isAlipayBound else isWechatBound
    }

    override val isAlipayBound get() = PrefsStore.getBoolean(AccountMgr.BIND_ALI_PAY_KEY, false)

    /**
     * Defaults to true before any fetch has stored the flag.
     */
    override val isNewerRed get() = PrefsStore.getBoolean(AccountMgr.NEWER_RED_KEY, true)

    /**
     * Uses the same type rule as isBound, so the flag written here is the one read there.
     */
    override fun setBound(isBound: Boolean, type: Int) {
        if (type == 1) {
            saveAlipayBound(isBound)
        } else {
            saveWechatBound(isBound)
        }
    }

    override val totalMoney get() = PrefsStore.getString(AccountMgr.TOTAL_MONEY_KEY)
    override val userId get() = PrefsStore.getString(AccountMgr.USER_ID_KEY, "")

    override val exchangeRate: Long
        get() = PrefsStore.getLong(AccountMgr.EXCHANGE_RATE_KEY, defaultExchangeRate)

    override val isWechatBound: Boolean
        get() = PrefsStore.getBoolean(AccountMgr.BIND_WE_CHAT_KEY, false)

    override var wechatName: String
        get() = PrefsStore.getString(AccountMgr.WECHAT_NAME_KEY)
        set(value) {
            PrefsStore.putString(AccountMgr.WECHAT_NAME_KEY, value)
        }

    override fun fetchAccountInfo() {
        val url = AppUrls.buildUrl(AppUrls.accountPath)
        val params = mapOf<String, String>()
        val callback: (HttpResponse) -> Unit = { response ->
            val type = object : TypeToken<BaseBean<AccountInfoBean?>>() {}.type
            val bean: BaseBean<AccountInfoBean?>? = try {
                val result = ResponseHelper.getResponseText(response)
                if (result.isNotEmpty()) {
                    val gson = Gson()
                    gson.fromJson<BaseBean<AccountInfoBean?>>(result, type)
                } else null
            } catch (e: Exception) {
                null
            }
            ResponseHelper.handleBean(bean) {
                val data = bean?.data

                // A missing balance stores 0 and overwrites any earlier value.
                val coinBalance = data?.balance_coin ?: 0L
                totalCoin = coinBalance

                setBound(data?.alipay_bind == 1, 1)

                // The flag is true only when wechat_bind equals 1; because the name is only
                // replaced while bound, unbinding keeps the last stored nickname.
                val wechatBound = data?.wechat_bind == 1
                if (wechatBound) {
                    wechatName = data?.wechat_nickname ?: ""
                }
                // Any type other than 1 writes the WeChat flag in setBound.
                setBound(wechatBound, LoginService.TYPE_WECHAT)

                // Example: with exchange_rate absent, 10000 is stored and exchangeRate later
                // returns it.
                val exchangeRate = data?.exchange_rate ?: defaultExchangeRate
                saveExchangeRate(exchangeRate)

                saveNewerRed(data?.newer_red)

                // Runs before the observers are notified, so a listener reading minCashoutCoin
                // sees the new value.
                updateMinCashout(data?.cashout_money_list)

                notifyObservers(object : ObservableSource.Consumer<AccountListener> {
                    override fun accept(t: AccountListener) {

                        // A null money balance is passed on as an empty string.
                        val moneyBalance = data?.balance_money ?: ""
                        t.showBalance(coinBalance, moneyBalance)

                        // WeChat info is sent whenever the nickname is non-empty, whatever the
                        // bind flag says.
                        if (data?.wechat_nickname?.isNotEmpty() == true) {
                            t.showWechatInfo(data?.wechat_nickname, data?.wechat_avatar)
                        }
                    }
                })
                // The registry's WithdrawContract instance gets the raw cash-out list, which may
                // be null.
                val withdrawView = FactoryRegistry.getFactory()
                    .createInstance(WithdrawContract::class.java)
                withdrawView.showBeans(data?.cashout_money_list)
            }
        }
        HttpRequests.postRequestWithLogin(url, params, callback)
    }

}
