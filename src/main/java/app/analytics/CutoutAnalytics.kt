package app.analytics

/**
 * 抠图埋点：记录进入抠图的来源页，供抠图页上报
 */
object CutoutAnalytics {
    var page: String? = null

    fun setFromPage(from: String) {
        page = from
    }
}
