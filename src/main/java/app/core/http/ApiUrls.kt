package app.core.http

import app.config.AppConfig2
import app.registry.ServiceRegistry

/**
 * All API endpoint definitions.
 * URLs are built once, on first use of this object, from the host given by
 * [AppConfig2] and the application's package name; changing [baseHost]
 * later does not change them.
 */
object ApiUrls {

    var baseHost: String = AppConfig2.getHost()

    val API_PATH = "/api/v1/reading_news_elder/photoeditor/"

    val appPackage: String = ServiceRegistry.appContext.packageName

    val popularRecommendUrl: String = "http://${baseHost}${API_PATH}popular_recommend/$appPackage"
    val dailyUpdateUrl: String       = "http://${baseHost}${API_PATH}daily_update/$appPackage"
    val imageMattingUrl: String      = "http://${baseHost}${API_PATH}image_matting/$appPackage"
    val chickenSoupUrl: String       = "http://${baseHost}${API_PATH}chicken_soup/$appPackage"
    val stickerUrl: String           = "http://${baseHost}${API_PATH}sticker/$appPackage"
    val slideShowUrl: String         = "http://${baseHost}${API_PATH}slide_show/$appPackage"
    val likeMaterialUrl: String      = "http://${baseHost}${API_PATH}like_material/$appPackage"
    val reportMaterialUrl: String    = "http://${baseHost}${API_PATH}report_material/$appPackage"
    val personUploadUrl: String      = "http://${baseHost}${API_PATH}person_upload/$appPackage"
    val filterUrl: String            = "http://${baseHost}${API_PATH}filter/$appPackage"
}
