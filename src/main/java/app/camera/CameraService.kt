package app.camera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.core.http.HttpFactory
import app.network.PhotoApi
import app.registry.ServiceRegistry
import app.util.FilterFileUtils
import com.bramerel.app.bean.FilterGroups
import kotlinx.coroutines.Dispatchers
import java.io.File

/**
 * Filter groups of the camera and editor: the group's entry from the photo API and its filter file,
 * downloaded once into the filter folder.
 */
class CameraService : ViewModel() {

    fun getFilterGroup(name: String): LiveData<FilterGroups?> = liveData(Dispatchers.IO) {
        emit(ServiceRegistry.getInstance().get(PhotoApi::class.java).fetchFilterGroups(name))
    }

    fun getFilterFile(context: Context, url: String): LiveData<String?> = liveData(Dispatchers.IO) {
        val file = File(FilterFileUtils.getFilterDir(context), url.substringAfterLast('/'))
        if (!file.exists() && url.isNotEmpty()) {
            HttpFactory.downloadBytesFlow(url).collect { bytes -> if (bytes != null) file.writeBytes(bytes) }
        }
        emit(if (file.exists()) file.path else null)
    }
}
