package app.bgimage.download

import android.content.Context
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

/**
 * Covers cached-image lookup, download start and callback fan-out. notifyNeedEncrypt defaults to
 * doing nothing unless overridden.
 */
interface BackgroundImageService : BaseModule, ObservableSource<DownloadCallback> {
    fun resolveLocalPath(context: Context?, type: Int, path: String?): String?
    fun startDownload(path: String?, type: Int)
    fun isImageCached(context: Context?, type: Int, path: String?): Boolean
    fun notifyCompleted()
    fun getLocalPath(context: Context?, type: Int, path: String?): String?

    fun notifyNeedEncrypt(needEncrypt: Boolean) {

    }
    fun notifyProgressRange(start: Int, end: Int)

    /** Pull-to-refresh of the host sheet is allowed only while the grid is at its top. */
    fun setRefreshEnabled(enabled: Boolean)
}
