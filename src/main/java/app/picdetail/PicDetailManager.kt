/*
 * Keeps per-picture like flags and video-ad flags in two SharedPreferences files, and shares
 * pictures by saving them as temporary images. Both flag files use the same key: the picture id as
 * text plus a suffix chosen from the type. sharePic loads the bitmap with Glide off the main
 * thread. It then reports the saved uri, or null on failure, to every registered
 * PicDetailListener.
 */
package app.picdetail

import android.content.Context
import android.content.SharedPreferences
import app.registry.ServiceRegistry
import cm.lib.core.im.CMObserver
import com.bumptech.glide.Glide
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import app.album.ImageSaver
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PicDetailManager : CMObserver<PicDetailListener>(), PicDetailService {

    var likePrefs: SharedPreferences = ServiceRegistry.getAppContext().getSharedPreferences("sp_gave_like", Context.MODE_PRIVATE)
    var watchPrefs: SharedPreferences = ServiceRegistry.getAppContext().getSharedPreferences("sp_watch_video", Context.MODE_PRIVATE)
    val matLikeSuffix = "_mat_like"
    val chiLikeSuffix = "_chi_like"
    val otherSuffix = "_other"


    /**
     * Types 0 and 2 each get their own suffix, and every other type shares one. For example, type
     * 0 with id 42 gives the key 42_mat_like, while types 1 and 5 both give 42_other.
     */
    private fun getSuffix(type: Int): String = when (type) {
        0 -> matLikeSuffix
        2 -> chiLikeSuffix
        else -> otherSuffix
    }

    /**
     * A null picId becomes the text null, so all null ids of one type share a single key. Keys
     * that were never written read as false.
     */
    override fun isGaveLike(type: Int, picId: Long?): Boolean {
        return likePrefs.getBoolean(picId.toString() + getSuffix(type), false)
    }

    override fun shouldShowVideoAd(type: Int, picId: Long?): Boolean {
        // Reads true until resetVideoWatch has stored false for this key; saveLike never writes to
        // this file.
        return watchPrefs.getBoolean(picId.toString() + getSuffix(type), true)
    }

    override fun saveLike(type: Int, picId: Long?, gaveLike: Boolean) {
        val editor = likePrefs.edit()
        editor.putBoolean(picId.toString() + getSuffix(type), gaveLike)
        // apply writes to disk in the background, but the in-memory value is visible to isGaveLike
        // at once.
        editor?.apply()
    }

    override fun sharePic(picUrl: String?, context: Context) {
        // Any other Context does nothing, and no listener is notified.
        if (context is AppCompatActivity) {
            context.lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        val future = Glide.with(ServiceRegistry.getAppContext())
                            .asBitmap()
                            .load(picUrl)
                            .submit()
                        // get blocks this IO thread until Glide finishes or fails; a failure
                        // throws into the catch below.
                        future.get()?.let {
                                // Listeners are called on this IO thread, not on the main thread.
                                val uri = ImageSaver.saveTempImage(ServiceRegistry.getAppContext(), it)
                                // 通知所有监听者图片已保存
                                notifyObservers { listener ->
                                    listener.onImageReady(uri)
                                }
                            }
                        // The saved bitmap goes back to Glide's pool.
                        Glide.with(ServiceRegistry.getAppContext()).clear(future)
                    } catch (e: Exception) {
                        // If loading or saving fails, the trace is printed and listeners get null.
                        e.printStackTrace()
                        notifyObservers { listener -> listener.onImageReady(null) }
                    }

                }
            }
        }
    }

    override fun resetVideoWatch(type: Int, picId: Long?) {
        watchPrefs.edit {
            putBoolean(picId.toString() + getSuffix(type), false)
        }
    }
}
