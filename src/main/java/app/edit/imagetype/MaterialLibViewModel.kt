/*
 * Loads paged material lists for three sources from a photo API, and downloads chosen images into
 * app storage. fetchMaterialData picks an API call by source and emits its single result on a
 * LiveData. downloadMaterialImage collects a download flow. For each body it writes a file on the
 * IO dispatcher and emits the file's path, or null. The same source number also picks the folder
 * the file is saved in.
 */
package app.edit.imagetype

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.bramerel.app.bean.ArtItem
import com.bramerel.app.bean.CategoryListBean
import app.core.http.HttpFactory
import app.network.PhotoApi
import app.network.PhotoApiImpl
import app.registry.ServiceRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class MaterialLibViewModel : ViewModel() {
    /**
     * Built on first use, so creating the view model makes no API object until a fetch runs.
     */
    private val repository: PhotoApi by lazy { PhotoApiImpl() }

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    var materialCategories: MutableLiveData<List<CategoryListBean?>?> = MutableLiveData()
    var stickerCategories: MutableLiveData<List<CategoryListBean?>?> = MutableLiveData()
    var soupCategories: MutableLiveData<List<CategoryListBean?>?> = MutableLiveData()

    /**
     * Source 0 fetches matting, 1 stickers and 2 chicken soup, each passing page, 4 and
     * categoryId. Any other source emits nothing, so an observer never gets a value.
     */
    fun fetchMaterialData(source: Int = 0, categoryId: Int, page: Int): LiveData<ArtItem?> {
        return liveData {
            when (source) {
                0 -> {
                    val data = withContext(Dispatchers.IO) { repository.fetchMattingBg(page, 4, categoryId) }
                    emit(data)
                }
                1 -> {
                    val data = withContext(Dispatchers.IO) { repository.fetchStickerBg(page, 4, categoryId) }
                    emit(data)
                }
                2 -> {
                    val data = withContext(Dispatchers.IO) { repository.fetchChickenSoup(page, 4, categoryId) }
                    emit(data)
                }
                else -> {}
            }
        }
    }


    fun downloadMaterialImage(url: String, source: Int): LiveData<String?> {
        return liveData {
            HttpFactory.downloadFileFlow(url)
                .onStart { }
                // a failed download comes as a null body, which saves no file and emits null
                .catch { }
                .onCompletion { }
                .collect {
                    // Disk writes run on the IO dispatcher, and the result is emitted back in the
                    // liveData block.
                    val path = withContext(Dispatchers.IO) {
                        saveImageFile(url, it, source)
                    }
                    emit(path)
                }
        }
    }

    private fun saveImageFile(url: String, responseBody: ResponseBody?, source: Int): String? {
        // The file name is the text after the last slash, so ".../x/b.png" gives "b.png". With no
        // slash, lastIndexOf gives -1 and the whole URL is used.
        val subStart = url.lastIndexOf("/")
        val fileName = url.substring(subStart + 1)
        // Files end up under filesDir/bgimage/<source name>, and each missing folder level is made
        // first.
        val downloadDir = File(ServiceRegistry.getAppContext().filesDir, "bgimage")
        if (!downloadDir.exists()) {
            downloadDir.mkdir()
        }
        // Sources 0 and 6 share the "matting" folder, and 1 uses "sticker". Any other value, 2
        // included, goes to "soup".
        val sourceName = when (source) {
            0, 6 -> {
                "matting"
            }
            1 -> "sticker"
            else -> "soup"
        }
        val dir = File(downloadDir, sourceName)
        if (!dir.exists()) {
            dir.mkdir()
        }
        val file = File(dir, fileName)
        // A file of the same name is removed first, so downloading the same URL again overwrites
        // it.
        if (file.exists()) {
            file.delete()
        }
        // The file is created before the body is checked; a null body or a failed copy deletes it
        // again and gives null.
        file.createNewFile()
        if (responseBody == null) {
            file.delete()
            return null
        } else {
            var inputStream: InputStream? = null
            val buf = ByteArray(1024)
            var len = 0
            var outputStream: FileOutputStream? = null
            try {
                inputStream = responseBody.byteStream()
                outputStream = FileOutputStream(file)
                // Copies up to 1024 bytes at a time until read returns -1 at the end of the
                // stream.
                while (inputStream.read(buf).also { len = it } != -1) {// 读取
                    outputStream.write(buf, 0, len)
                }
                outputStream.flush()
                outputStream.close()
            } catch (ex: Exception) {
                file.delete()
                return null
            } finally {
                // Both streams are closed again here whether or not the copy failed, and any error
                // from closing is ignored.
                try {
                    inputStream?.close()
                    outputStream?.close()
                } catch (ex: Exception) {
                }
            }
        }
        // Returned only when the copy finished.
        return file.absolutePath
    }
}
