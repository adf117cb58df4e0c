/*
 * Receives account balance updates; the WeChat profile callback is optional and does nothing by
 * default.
 */
package app.account

interface AccountListener {
    fun showBalance(coinBalance: Long, moneyBalance: String)
    fun showWechatInfo(name: String?, head: String?) {}
}
