/*
 * Declares the ad settings module: switches and numbers read from a parsed JSON config, rate-based
 * checks that decide on each call whether to show an ad, and two in-memory flags that callers set
 * and read back.
 */
package app.ad.config

import app.scheduler.api.BaseModule
import org.json.JSONObject

interface AdConfig : BaseModule {
    /**
     * set_wall_show 开关，默认开启
     */
    fun isSetWallShow(): Boolean

    /**
     * 解析配置json数据，读取其中的 config 对象
     */
    fun parseConfig(jsonObject: JSONObject?)

    /**
     * slide_next 开关，默认开启
     */
    fun isSlideNext(): Boolean


    fun getVipAdLocation(): Int


    fun setAdShown(shown: Boolean)

    fun isMainDialogShow(): Boolean

    fun isTabShow(): Boolean
    fun getBaiduNewsType(): String
    fun isComicPageShow(): Boolean

    fun getMainNativeInterval(): Int
    fun isAdShown(): Boolean
    fun shouldShowSaveAd(): Boolean
    fun shouldShowBackAd(): Boolean
    fun shouldShowAlbumAd(): Boolean
    fun setAdEnabled(enabled: Boolean)
    fun isAdEnabled(): Boolean
}
