/*
 * Declares the filter module: it loads filter groups from local paths or by name through an
 * activity, lists group codes and the default code, and applies a filter to a bitmap, with results
 * delivered to callbacks.
 */
package app.filter

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface FilterService : BaseModule, ObservableSource<FilterCallback> {
    fun getDefaultFilterCode(): String
    fun loadGroupFilterCodes(groupId: Int, method: (list: List<String>) -> Unit)
    fun loadAllFilterGroups(context: Context, asyncComplete: () -> Unit)
    fun applyFilter(code: String?, bitmap: Bitmap?): Bitmap?
    fun requestFilterGroup(
        activity: ComponentActivity,
        filterGroupName: String,
        function: ((Boolean) -> Unit)
    )

    fun loadFilterGroup(filePath: String?, filterGroupId: String, function: ((Boolean) -> Unit))
    fun getFilterGroupBeans(): List<FilterManager.FilterGroupBean>
}
