/*
 * Central place for the server addresses and endpoint paths. Each path joins apiBasePath with an
 * endpoint name. buildUrl wraps a path with the mutable baseUrl and a fixed suffix. deviceId reads
 * the phone identifier through the Application held by FactoryRegistry, so that Application must
 * be bound before deviceId is used.
 */
package app.core

import app.utils.UtilsEnv

object AppUrls {
    const val host = "api.app.example"
    /** A setting: tests and the start runner point it at the stand-in server. */
    var baseUrl: String = "https://$host"

    const val apiBasePath = "/api/v1/reading_news_elder/video_editor/"

    const val privacyUrl = "http://pages.example/privacy.html"
    const val userAgreementUrl = "http://pages.example/user_agreement.html"

    const val deviceIdKey = "device_id"

    val deviceId: String get() = UtilsEnv.getPhoneID(FactoryRegistry.application)

    // Full request URL: base address, then the path, then the app package name
    fun buildUrl(path: String): String {
        // baseUrl is read on every call, so changing it redirects all later requests; no slash is
        // inserted, so paths must begin with one, as apiBasePath does.
        return "$baseUrl$path/com.talnodex.news.elder"
    }

    const val callerShowUrl = "http://pages.example/caller_show/index.html"

    const val jokeCoinPath = "${apiBasePath}gold_coin/joke"
    const val loginPath = "${apiBasePath}login"
    const val addUserBackPath = "${apiBasePath}user_back/add"
    const val logoutPath = "${apiBasePath}logout"
    const val checkinPath = "${apiBasePath}gold_coin/checkin"
    const val taskListPath = "${apiBasePath}gold_coin/task_list"
    const val dailyDataPath = "${apiBasePath}gold_coin/daily_data"
    val configPath = "${apiBasePath}gold_coin/config"
    val receiveCoinPath = "${apiBasePath}gold_coin/receive_coin"
    val alipayBindPath = "${apiBasePath}gold_coin/alipay_bind"
    val wechatBindPath = "${apiBasePath}gold_coin/wechat_bind"
    val accountPath = "${apiBasePath}gold_coin/account"
    val cashoutListPath = "${apiBasePath}gold_coin/cashout_list"
    val cashoutPath = "${apiBasePath}gold_coin/cashout"

}
