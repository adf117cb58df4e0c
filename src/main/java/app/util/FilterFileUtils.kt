package app.util

import android.content.Context
import java.io.File

/**
 * Where filter-group files live: files/filters/<groupId>.gft.
 */
object FilterFileUtils {

    @JvmStatic
    fun getFilterDir(context: Context): File = File(context.filesDir, "filters").apply { mkdirs() }

    /** The group's file, or null when it has not been downloaded. */
    @JvmStatic
    fun getFilterPath(context: Context, groupId: Int): String? {
        val file = File(getFilterDir(context), "$groupId.gft")
        return if (file.exists()) file.path else null
    }
}
