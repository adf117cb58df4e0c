/*
 * Declares the photo-service calls: each takes request fields and returns the parsed result type,
 * or null. Paged calls default to 15 items per page, and fetchMainBanner defaults to 5 items.
 */
package app.network

import app.scheduler.api.BaseModule
import com.bramerel.app.bean.ChickenSoupBean
import com.bramerel.app.bean.FilterGroups
import com.bramerel.app.bean.HotRecommendBean
import com.bramerel.app.bean.HttpBean
import com.bramerel.app.bean.MattingBean
import com.bramerel.app.bean.PicDetail
import com.bramerel.app.bean.StickerBean
import org.json.JSONException

interface PhotoApi : BaseModule {

    /**
     * Every result here is nullable, so callers must handle null.
     */
    fun fetchStickerBg(page: Int, pageSize: Int = 15, filter: Int): StickerBean?

    fun fetchChickenSoup(page: Int, pageSize: Int = 15, filter: Int): ChickenSoupBean?

    @Throws(JSONException::class)
    fun fetchMainBanner(size: Int = 5): HotRecommendBean?

    fun reportPic(picId: Int, materialType: Int, reportType: Int, reportDes: String): PicDetail?

    fun uploadPicTags(picTag: String, materialType: Int, pics: List<String>): HttpBean<Any>?

    fun fetchFilterGroups(filterGroupName: String): FilterGroups?

    fun fetchDailyUpdate(page: Int, pageSize: Int = 15): HotRecommendBean?

    fun fetchMattingBg(page: Int, pageSize: Int = 15, filter: Int): MattingBean?

    fun fetchPicDetail(picId: Int, materialType: Int): PicDetail?

    fun fetchPopularRecommend(page: Int, pageSize: Int = 15) : HotRecommendBean?
}
