package app.kit.core.manager.edit.history

import android.graphics.Bitmap
import app.kit.core.make.edit.layer.MpLayerItem
import app.kit.core.manager.edit.EditObjectType

/** One history step: the layer and the bitmap it showed after the step. */
class EditStep(val type: EditObjectType, val item: MpLayerItem, val bitmap: Bitmap?)
