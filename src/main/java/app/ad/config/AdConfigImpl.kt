/*
 * Keeps the nested config object from the last parsed JSON and answers each switch or number from
 * it, falling back to fixed defaults while that object is null. Two rates are copied into fields
 * at parse time, but the back-ad rate is read from config on each call. The shown and enabled
 * flags live only in memory, start false, and do not depend on config.
 */
package app.ad.config

import app.lib.utils.EventTracker
import kotlin.random.Random
import org.json.JSONObject

class AdConfigImpl : AdConfig {
    /**
     * Replaced on every parseConfig call; it is null until then, or when the input has no config
     * object.
     */
    private var config: JSONObject? = null
    var pageSaveRate = 0.0
    var viewAlbumHalfRate = 0.0

    /**
     * 按 page_ad_save_rate 的概率决定是否展示保存广告
     */
    override fun shouldShowSaveAd(): Boolean {
        // nextDouble is in [0, 1), so a rate of 0 never shows and a rate of 1 or more always does;
        // 0.3 shows on about 30% of calls.
        val result = Random.nextDouble() < pageSaveRate
        EventTracker.log("shouldShowSaveAd", result.toString(), null)
        return result
    }

    override fun isSetWallShow(): Boolean {
        return config?.optBoolean("set_wall_show", true) ?: true
    }

    override fun parseConfig(jsonObject: JSONObject?) {
        config = jsonObject?.optJSONObject("config")
        config?.apply {

            // A missing key keeps the current value, so an update without a rate, or one with no
            // config object at all, leaves the earlier rate in place.
            pageSaveRate = optDouble("page_ad_save_rate", pageSaveRate)
            viewAlbumHalfRate = optDouble("view_ad_album_half_rate", viewAlbumHalfRate)
        }
    }


    override fun isSlideNext(): Boolean {
        return config?.optBoolean("slide_next", true) ?: true
    }

    override fun getVipAdLocation(): Int {
        return config?.optInt("vip_ad_location", 1) ?: 1
    }



    private var adShown = false

    override fun setAdShown(shown: Boolean) {
        adShown = shown
    }

    override fun shouldShowBackAd(): Boolean {
        val back = config?.optDouble("page_ad_back_rate", 0.0) ?: 0.0
        return back > 0 && Random.nextDouble() < back
    }

    override fun isMainDialogShow(): Boolean {
        return config?.optBoolean("main_dialog_show", false) ?: false
    }

    override fun isTabShow(): Boolean {
        return config?.optBoolean("tab_show", false) ?: false
    }

    override fun getBaiduNewsType(): String {
        return config?.optString("baidu_news_type", "baidu") ?: "baidu"
    }

    override fun isComicPageShow(): Boolean {
        return config?.optBoolean("comic_page_show", false) ?: false
    }

    override fun shouldShowAlbumAd(): Boolean {
        return Random.nextDouble() < viewAlbumHalfRate
    }

    override fun getMainNativeInterval(): Int {
        return config?.optInt("main_native_interval", 4) ?: 4
    }

    override fun isAdShown(): Boolean = adShown


    private var adEnabled = false
    override fun setAdEnabled(enabled: Boolean) {
        adEnabled = enabled
    }

    override fun isAdEnabled(): Boolean {
        return adEnabled
    }

}
