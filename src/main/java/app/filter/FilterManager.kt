/*
 * Loads filter groups into the shared local filter package and applies filters to bitmaps. Groups
 * come either from files already on disk for the fixed group list, or from a download found
 * through an activity-scoped view model. Both paths end in loadFilterGroup, whose callback passes
 * on the flag the package reports. applyFilter runs a filter and then masks the output with the
 * source bitmap's alpha, using one shared Paint.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import app.camera.CameraService
import app.util.FilterFileUtils
import cm.lib.core.im.CMObserver
import com.bramerel.app.bean.FilterGroups
import org.lasque.tusdk.core.seles.tusdk.FilterLocalPackage
import org.lasque.tusdk.core.seles.tusdk.FilterOption

class FilterManager :
    CMObserver<FilterCallback>(), FilterService {


    private var filterLocalPackage: FilterLocalPackage? = FilterLocalPackage.shared()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    // DST_IN => 只保留先绘制的目标图像中与后绘制图像不透明区域重叠的部分
    private val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    private fun logMessage(message: String) {
        Log.e("WS=--=", message)
    }

    // 以 bitmap1 的透明度裁剪 bitmap0
    private fun mergeBitmaps(bitmap0: Bitmap?, bitmap1: Bitmap?): Bitmap? {
        if (bitmap0 == null || bitmap1 == null) return null
        // The output takes bitmap0's size and uses ARGB_8888, so it can hold the alpha taken from
        // the mask.
        val bitmap = Bitmap.createBitmap(bitmap0.width, bitmap0.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The Paint is shared, so the DST_IN mode left by an earlier call must be cleared before
        // the base image is drawn.
        paint.xfermode = null
        canvas.drawBitmap(bitmap0, 0F, 0F, paint)
        paint.xfermode = porterDuffXfermode
        canvas.drawBitmap(bitmap1, 0F, 0F, paint)
        return bitmap
    }

    override fun loadFilterGroup(filePath: String?, filterGroupId: String, function: (Boolean) -> Unit) {
        // If the package is null, nothing is appended and function is never called.
        filterLocalPackage?.asyncAppendFilterGroup(
            filePath.toString(), filterGroupId, 0,
            object : FilterLocalPackage.FilterLocalPackageAppendFileDelegate {
                override fun onFilterLocalFileAppend(filePath: String, local: Boolean) {
                    // function receives the local flag the package reports for the appended file.
                    function.invoke(local)
                    logMessage("路径：$filePath，加载成功：$local")
                }
            }
        )
    }

    override fun applyFilter(code: String?, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null || code == null) return null
        val tuSdkFilterWrap =
            FilterLocalPackage.shared().getFilterWrap(code)
        // The unfiltered bitmap serves as the mask, so the result keeps the source's transparency.
        return mergeBitmaps(tuSdkFilterWrap.process(bitmap), bitmap)
    }

    override fun getDefaultFilterCode(): String {
        val defaultCode =
            filterLocalPackage?.getFilterGroup(253)?.getFilterOption(1259)?.code ?: 0
        return defaultCode.toString()
    }




    override fun loadGroupFilterCodes(groupId: Int, method: (list: List<String>) -> Unit) {
        val codes = mutableListOf<String>()
        val filterGroup = filterLocalPackage?.getFilterGroup(groupId.toLong())
        val options: List<FilterOption>? =
            filterLocalPackage?.getGroupFilters(filterGroup)
        if (options != null) {
            // The package's first code goes ahead of the group's codes; when options is null, the
            // callback gets an empty list.
            filterLocalPackage?.codes?.get(0)?.let { codes.add(0, it) }
            for (option in options) {
                codes.add(option.code)
            }
        }
        // Called synchronously, on the caller's thread.
        method.invoke(codes)
    }

    override fun requestFilterGroup(
        activity: ComponentActivity,
        filterGroupName: String,
        function: (Boolean) -> Unit
    ) {
        // viewModels scopes the model to the activity, and both LiveData observers follow the
        // activity's lifecycle; each emission of the file data starts a new loadFilterGroup.
        val shareModel: CameraService by activity.viewModels()
        //获取滤镜信息
        shareModel.getFilterGroup(filterGroupName).observe(activity) { groups: FilterGroups? ->
            if (groups == null) {
                function.invoke(false)
                return@observe
            }
            //获取滤镜路径
            shareModel.getFilterFile(activity, groups?.filter_url ?: "").observe(activity) {
                //加载滤镜组到内存中
                loadFilterGroup(it.toString(), groups?.filter_id.toString(), function)
            }
        }

    }

    override fun loadAllFilterGroups(context: Context, asyncComplete: () -> Unit) {
        // num counts skipped groups and finished loads together. asyncComplete fires when a load
        // callback or a skip brings it to the list size.
        var num = 0
        // Example: with 15 groups and 4 missing files, the skips add 4 and the 11 load callbacks
        // add 11, so asyncComplete fires on the 15th. If every file is missing, it fires
        // synchronously inside this loop.
        for (groupBean in filterGroupBeans) {
            val result = FilterFileUtils.getFilterPath(context, groupBean.filterGroupId)
            if (result != null) {
                //加载滤镜组到内存
                loadFilterGroup(result, groupBean.filterGroupId.toString()) {
                    num++
                    if (num == filterGroupBeans.size) asyncComplete.invoke()
                }
            } else if (++num == filterGroupBeans.size) asyncComplete.invoke()
        }
    }

    //滤镜组列表
    private val filterGroupBeans: List<FilterGroupBean> = listOf(
        FilterGroupBean(0xffffffff.toInt(), "原始"),
        FilterGroupBean(17, "美颜"),
        FilterGroupBean(294, "复古"),
        FilterGroupBean(253, "动漫"),
        FilterGroupBean(293, "风景"),
        FilterGroupBean(292, "美食"),
        FilterGroupBean(6, "自然美颜"),
        FilterGroupBean(291, "人像"),
        FilterGroupBean(2, "鲜艳"),
        FilterGroupBean(104, "柔光美颜"),
        FilterGroupBean(20, "韩风"),
        FilterGroupBean(13, "电影"),
        FilterGroupBean(16, "时尚"),
        FilterGroupBean(10, "黑白"),
        FilterGroupBean(18, "光斑")
    )

    /**
     * The fields are mutable, and getFilterGroupBeans hands out this same list, so changes to an
     * entry show up here too.
     */
    data class FilterGroupBean(var filterGroupId: Int, var filterGroupName: String)
    override fun getFilterGroupBeans(): List<FilterGroupBean> {
        return filterGroupBeans
    }

}
