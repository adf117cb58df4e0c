package app.core.http

import app.config.RuntimeConfig
import app.registry.ServiceRegistry

/**
 * All API endpoint definitions.
 * URLs are built once, on first use of this object, from the host given by
 * [RuntimeConfig] and the application's package name; changing [baseHost]
 * later does not change them.
 */
object ApiUrls {

    var baseHost: String = RuntimeConfig.getHost()

    /** https, unless the host setting names its own scheme (the stand-in server's is http). */
    private val origin: String = if (baseHost.contains("://")) baseHost else "https://$baseHost"

    val API_PATH = "/api/v1/reading_news_elder/photoeditor/"

    val appPackage: String = ServiceRegistry.appContext.packageName

    val popularRecommendUrl: String = "${origin}${API_PATH}popular_recommend/$appPackage"
    val dailyUpdateUrl: String       = "${origin}${API_PATH}daily_update/$appPackage"
    val imageMattingUrl: String      = "${origin}${API_PATH}image_matting/$appPackage"
    val chickenSoupUrl: String       = "${origin}${API_PATH}chicken_soup/$appPackage"
    val stickerUrl: String           = "${origin}${API_PATH}sticker/$appPackage"
    val slideShowUrl: String         = "${origin}${API_PATH}slide_show/$appPackage"
    val likeMaterialUrl: String      = "${origin}${API_PATH}like_material/$appPackage"
    val reportMaterialUrl: String    = "${origin}${API_PATH}report_material/$appPackage"
    val personUploadUrl: String      = "${origin}${API_PATH}person_upload/$appPackage"
    val filterUrl: String            = "${origin}${API_PATH}filter/$appPackage"
}
