/*
 * Implements PhotoApi over HttpFactory. Each call puts its arguments into a JSONObject under
 * snake_case keys, posts the string form to one ApiUrls endpoint, and parses the reply with Gson
 * as an HttpBean envelope. Most calls return only the envelope's data field, but uploadPicTags
 * returns the whole envelope. A null parse result and a null data field both come back as null.
 */
package app.network

import app.core.http.ApiUrls
import app.core.http.HttpFactory
import com.bramerel.app.bean.ChickenSoupBean
import com.bramerel.app.bean.FilterGroups
import com.bramerel.app.bean.HotRecommendBean
import com.bramerel.app.bean.HttpBean
import com.bramerel.app.bean.MattingBean
import com.bramerel.app.bean.PicDetail
import com.bramerel.app.bean.StickerBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class PhotoApiImpl : PhotoApi {

    companion object {}

    /**
     * filter is sent as given, alongside page and page_size; fetchChickenSoup and fetchMattingBg
     * build the same three-key body for their own endpoints.
     */
    override fun fetchStickerBg(page: Int, pageSize: Int, filter: Int): StickerBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", pageSize)
        jsonObject.put("filter", filter)
        // The anonymous TypeToken subclass keeps the full generic type HttpBean<StickerBean>, so
        // Gson builds data as a StickerBean. A plain class token would lose the type argument and
        // leave data as a generic map. Every method below repeats this pattern with its own type.
        return Gson().fromJson<HttpBean<StickerBean>>(
            HttpFactory.postJson(ApiUrls.stickerUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<StickerBean>>() {}.type)?.data
    }

    override fun fetchChickenSoup(page: Int, pageSize: Int, filter: Int): ChickenSoupBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", pageSize)
        jsonObject.put("filter", filter)
        return Gson().fromJson<HttpBean<ChickenSoupBean>>(
            HttpFactory.postJson(ApiUrls.chickenSoupUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<ChickenSoupBean>>() {}.type)?.data
    }

    @Throws(JSONException::class)
    override fun fetchMainBanner(size: Int): HotRecommendBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("size", size)
        return Gson().fromJson<HttpBean<HotRecommendBean>>(
            HttpFactory.postJson(ApiUrls.slideShowUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<HotRecommendBean>>() {}.type)?.data
    }

    /**
     * Sends the picture id, material type, report type and free-text description, and returns the
     * data field parsed as PicDetail.
     */
    override fun reportPic(
        picId: Int,
        materialType: Int,
        reportType: Int,
        reportDes: String
    ): PicDetail? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("pic_id", picId)
        jsonObject.put("material_type", materialType)
        jsonObject.put("report_type", reportType)
        jsonObject.put("report_description", reportDes)
        return Gson().fromJson<HttpBean<PicDetail>>(
            HttpFactory.postJson(ApiUrls.reportMaterialUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<PicDetail>>() {}.type)?.data
    }

    /**
     * Only the tag and material type go into the JSON; the pics list is passed to
     * postJsonWithFiles beside it. Unlike every other call here, this one returns the whole
     * HttpBean, so callers receive the envelope and not only its data.
     */
    override fun uploadPicTags(picTag: String, materialType: Int, pics: List<String>): HttpBean<Any>? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("pic_tag", picTag)
        jsonObject.put("material_type", materialType)
        return Gson().fromJson<HttpBean<Any>>(
            HttpFactory.postJsonWithFiles(ApiUrls.personUploadUrl, jsonObject.toString(), pics),
            object : TypeToken<HttpBean<Any>>() {}.type)
    }

    /**
     * Sends the group name under filter_name.
     */
    override fun fetchFilterGroups(filterGroupName: String): FilterGroups? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("filter_name", filterGroupName)
        return Gson().fromJson<HttpBean<FilterGroups>>(
            HttpFactory.postJson(ApiUrls.filterUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<FilterGroups>>() {}.type)?.data
    }

    /**
     * Same request shape as fetchPopularRecommend, with page and page_size only, but posted to
     * dailyUpdateUrl. For example, page 2 with the default gives {"page":2,"page_size":15}.
     */
    override fun fetchDailyUpdate(page: Int, pageSize: Int): HotRecommendBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", pageSize)
        return Gson().fromJson<HttpBean<HotRecommendBean>>(
            HttpFactory.postJson(ApiUrls.dailyUpdateUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<HotRecommendBean>>() {}.type)?.data
    }

    override fun fetchMattingBg(page: Int, pageSize: Int, filter: Int): MattingBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", pageSize)
        jsonObject.put("filter", filter)
        return Gson().fromJson<HttpBean<MattingBean>>(
            HttpFactory.postJson(ApiUrls.imageMattingUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<MattingBean>>() {}.type)?.data
    }

    /**
     * Posts pic_id and material_type to likeMaterialUrl and parses the reply as PicDetail.
     */
    override fun fetchPicDetail(picId: Int, materialType: Int): PicDetail? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("pic_id", picId)
        jsonObject.put("material_type", materialType)
        return Gson().fromJson<HttpBean<PicDetail>>(
            HttpFactory.postJson(ApiUrls.likeMaterialUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<PicDetail>>() {}.type)?.data
    }

    override fun fetchPopularRecommend(page: Int, pageSize: Int): HotRecommendBean? {
        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("page", page)
        jsonObject.put("page_size", pageSize)
        return Gson().fromJson<HttpBean<HotRecommendBean>>(
            HttpFactory.postJson(ApiUrls.popularRecommendUrl, jsonObject.toString()),
            object : TypeToken<HttpBean<HotRecommendBean>>() {}.type)?.data
    }
}
