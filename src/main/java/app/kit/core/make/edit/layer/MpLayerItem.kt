package app.kit.core.make.edit.layer

import android.graphics.Bitmap
import app.kit.core.manager.edit.EditObjectType
import com.bramerel.app.bean.PortraitInfo

/** One layer of the make-picture editor; a higher zIndex is drawn on top. */
open class MpLayerItem(val type: EditObjectType, val name: String, var bitmap: Bitmap?) {
    var zIndex: Int = 0
    var portraitInfo: PortraitInfo? = null
        private set

    fun setPortraitInfo(info: PortraitInfo) {
        portraitInfo = info
    }
}
