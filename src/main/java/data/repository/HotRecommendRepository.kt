package data.repository

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import app.network.PhotoApi
import app.registry.ServiceRegistry
import com.bramerel.app.bean.HotRecommendBean
import kotlinx.coroutines.Dispatchers

/**
 * Hot recommendations from the photo API, fetched off the main thread; null when the call fails.
 */
class HotRecommendRepository(private val application: Application) {

    fun getHotRecommend(): LiveData<HotRecommendBean?> = liveData(Dispatchers.IO) {
        emit(ServiceRegistry.getInstance().get(PhotoApi::class.java).fetchPopularRecommend(1))
    }
}
