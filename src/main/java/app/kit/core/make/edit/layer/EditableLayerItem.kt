package app.kit.core.make.edit.layer

import android.graphics.Bitmap
import app.kit.core.manager.edit.EditObjectType

/** A layer the user can move or edit; while editing it shows its frame. */
class EditableLayerItem(type: EditObjectType, name: String, bitmap: Bitmap?) : MpLayerItem(type, name, bitmap) {
    var isEditing = false
        private set

    fun setEditing(editing: Boolean) {
        isEditing = editing
    }
}
