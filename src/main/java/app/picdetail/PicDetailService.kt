/*
 * Contract for per-picture like flags, video-ad flags and picture sharing, observable by
 * PicDetailListener.
 */
package app.picdetail

import android.content.Context
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface PicDetailService : BaseModule, ObservableSource<PicDetailListener> {
    // 判断是否已点赞
    fun isGaveLike(type: Int, picId: Long?) : Boolean

    // 读取观看视频标记，默认为 true
    fun shouldShowVideoAd(type: Int, picId: Long?) : Boolean

    // 保存点赞
    fun saveLike(type: Int, picId: Long?, gaveLike: Boolean)

    /**
     * The saved image's uri is delivered through onImageReady, not returned.
     */
    fun sharePic(picUrl: String?, context: Context)

    // 将观看视频标记置为 false
    fun resetVideoWatch(type: Int, picId: Long?)
}
