/*
 * Downloads background images by URL into per-type folders under the app files directory and looks
 * up those cached copies. startDownload enqueues a DownloadTask on a TaskDispatcher. The task's
 * run fetches the URL with OkHttp and hands the body to downloadFile, which streams it to disk and
 * reports progress to DownloadCallback observers. Completion, the encryption flag and the progress
 * range also reach observers, each as a small Consumer passed to notifyObservers. Types 0 and 6
 * map to matting, 1 to sticker and any other value to soup.
 */
package app.bgimage.download

import android.content.Context
import android.text.TextUtils
import app.core.http.HttpFactory
import app.registry.ServiceRegistry
import app.scheduler.api.ObservableSource
import app.scheduler.api.Task
import app.scheduler.api.TaskDispatcher
import cm.lib.core.im.CMObserver
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlin.math.floor

class BackgroundImagePresenter: CMObserver<DownloadCallback>(), BackgroundImageService {

    override fun resolveLocalPath(context: Context?, type: Int, path: String?): String? {
        var localPath = path
        // Returns the cached absolute path when getLocalPath finds one; otherwise the given path
        // comes back unchanged, so the result may be a local file or the remote URL.
        val cachedPath = getLocalPath(context, type, path)
        if (!TextUtils.isEmpty(cachedPath)) {
            localPath = cachedPath!!
        }
        return localPath
    }

    override fun startDownload(path: String?, type: Int) {
        if(path != null) {
            // A dispatcher is requested from ServiceRegistry on each call; a null path is ignored
            // and observers hear nothing.
            val scheduler: TaskDispatcher = ServiceRegistry.getInstance().createInstance(TaskDispatcher::class.java)
            scheduler.enqueue(DownloadTask(path, this, type))
        }
    }

    override fun isImageCached(context: Context?, type: Int,path: String?): Boolean {
        var result = false
        if(path != null) {
            val start = path.lastIndexOf("/") + 1
            // start > 0 requires a slash, and start < length requires something after it:
            // "a/b.png" gives start 2 and file name "b.png", while "b.png" or "a/" report false.
            if (start < path.length && start > 0) {
                val fileName = path.substring(start)
                val bgDir = "bgimage"
                val typeDir = when(type){
                    0 -> "matting"
                    1 -> "sticker"
                    6 -> "matting"
                    else -> "soup"
                }

                // With a null context the parent is null, and File then treats the relative path
                // on its own.
                val localImage = File(context?.filesDir, "${bgDir}/${typeDir}/$fileName")
                result = localImage.exists()
            }
        }
        return result
    }

    override fun setRefreshEnabled(enabled: Boolean) {
    }

    override fun notifyCompleted() {
        notifyObservers(CompleteCallback)
    }

    override fun getLocalPath(context: Context?,type: Int, path: String?): String? {
        var result:String? = null
        if(path != null) {
            val start = path.lastIndexOf("/") + 1
            // Unlike isImageCached this allows start 0, so a path without a slash is used whole as
            // the file name: "b.png" checks bgimage/<type dir>/b.png.
            if (start < path.length) {
                val fileName = path.substring(start)
                val bgDir = "bgimage"
                val typeDir = when(type){
                    0 -> "matting"
                    1 -> "sticker"
                    6 -> "matting"
                    else -> "soup"
                }
                val localImage = File(context?.filesDir, "${bgDir}/${typeDir}/$fileName")
                if (localImage.exists()) {
                    result = localImage.absolutePath
                }
            }
        }
        return result
    }

    override fun notifyNeedEncrypt(needEncrypt: Boolean) {
        // The interface default does nothing; observers then receive a NeedEncryptCallback
        // carrying the flag.
        super.notifyNeedEncrypt(needEncrypt)

        notifyObservers(NeedEncryptCallback(needEncrypt))
    }

    override fun notifyProgressRange(start: Int, end: Int) {

        notifyObservers(SetRangeCallback(start, end))
    }


    class NeedEncryptCallback(private val needEncrypt: Boolean): ObservableSource.Consumer<DownloadCallback> {
        override fun accept(t: DownloadCallback) {
            t.onNeedEncrypt(needEncrypt)
        }
    }

    class SetRangeCallback(private val start: Int, private val end: Int): ObservableSource.Consumer<DownloadCallback> {
        override fun accept(t: DownloadCallback) {
            t.onProgressRange(start, end)
        }
    }


    class DownloadTask(private val url: String, val presenter: BackgroundImagePresenter, private val type: Int) : Task() {

        var result: String? = null


        override fun onStart() {
            super.onStart()
            // Each observer receives result as it stands when accept runs and also gets onTryAgain
            // when it is null; result is set only at the end of run.
            presenter.notifyObservers(object : ObservableSource.Consumer<DownloadCallback>{
                override fun accept(t: DownloadCallback) {
                    t.onResult(result)
                    if (result == null) t.onTryAgain()
                }
            })
        }

        override fun run() {
            val request: Request = Request.Builder().url(url)
                .header("needEncrypt", "n")
                .get().build()
            var body: ResponseBody? = null
            try {
                // Every request sends the header needEncrypt with the value n.
                val response = HttpFactory.client.newCall(request).execute()
                if(response.isSuccessful) {
                    body = response.body()
                } else {
                    // A non-successful response is closed and body stays null; an exception from
                    // the call is swallowed the same way, so both cases reach downloadFile with
                    // null and give a null result.
                    response.close()
                }
            }catch (e:Exception) {

            }

            result = presenter.downloadFile(url, body, type)
        }
    }

    private fun downloadFile(url: String, body: ResponseBody?, type: Int): String? {
        // 取 URL 最后一个 "/" 之后的部分作为文件名
        var index = url.lastIndexOf("/")
        index = index + 1
        // Everything after the last slash, including any query string, becomes the file name; with
        // no slash lastIndexOf gives -1, index becomes 0 and the whole URL is used.
        val fileName = url.substring(index)

        var input: InputStream? = null
        val buf = ByteArray(1024)
        var len = 0
        var fos: FileOutputStream? = null
        var ret: String? = null

        val appCtx = ServiceRegistry.getAppContext()
        val envDir = File(appCtx.filesDir, "bgimage")
        if(!envDir.exists()) {
            // mkdir creates a single level, so bgimage must exist before the type folder below it
            // is made.
            envDir.mkdir()
        }

        val subDir = when(type){
            0 -> "matting"
            1 -> "sticker"
            6 -> "matting"
            else -> "soup"
        }

        val subPath = File(envDir, subDir)
        if(!subPath.exists()){
            subPath.mkdir()
        }

        // Any cached copy is deleted and an empty file is created before the body is checked. A
        // null body, or a stream or write that fails, deletes that file again and returns null.
        val localFile = File(subPath, fileName)
        if(localFile.exists()) {
            localFile.delete()
        }
        localFile.createNewFile()
        try {
            if(body == null) {
                localFile.delete()
                return ret
            }
            input = body.byteStream()
            fos = FileOutputStream(localFile)
            var sum = 0
            val total = body.contentLength()
            len = input.read(buf)

            while (len != -1) {
                fos.write(buf, 0, len)
                sum += len
                // Progress is sent after each read of up to 1024 bytes with the running total, so
                // a 4096-byte body read in full chunks gives four callbacks.
                notifyObservers(ProgressCallback(sum, total))
                len = input.read(buf)
            }
            fos.flush()
            fos.close()

        } catch (e: Exception) {
            localFile.delete()
            return ret
        } finally {
            // Closes the streams again for the early-return and failure paths; errors while
            // closing are ignored.
            try {
                input?.close()
                fos?.close()
            } catch (e: Exception) {

            }
        }
        // Reached only after the whole body was written, so a non-null return means a complete
        // file.
        ret = localFile.getAbsolutePath()
        return ret
    }


    class ProgressCallback(private val sum: Int, private val total: Long) : ObservableSource.Consumer<DownloadCallback> {

        override fun accept(t: DownloadCallback) {
            // The value is floor(sum * 100 / total): 512 of 2048 bytes gives 25.0. contentLength
            // is -1 when OkHttp doesn't know the length, which makes the value negative, and a
            // total of 0 gives Infinity in Double arithmetic.
            t.onProgress(floor(sum.toDouble() * 100 / total))
        }
    }

    object CompleteCallback : ObservableSource.Consumer<DownloadCallback> {

        override fun accept(t: DownloadCallback) {
            t.onComplete()
        }
    }
}
