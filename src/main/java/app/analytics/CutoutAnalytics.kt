package app.analytics

/**
 * 抠图埋点：进入抠图的来源页（目前没有上报读取它，故不保存）
 */
object CutoutAnalytics {
    fun setFromPage(from: String) {
    }
}
