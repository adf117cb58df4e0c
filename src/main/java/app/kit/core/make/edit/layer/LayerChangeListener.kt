package app.kit.core.make.edit.layer

import com.bramerel.app.bean.MaterialEntity

/** What the make-picture editor tells its screen. */
interface LayerChangeListener {
    fun onLayerSelected(mpLayerItem: MpLayerItem)
    fun onLayerAdded(mpLayerItem: MpLayerItem)
    fun onMaterialSelected(entity: MaterialEntity?, enableAd: Any?)
    fun onUndoRedoStateChanged(canUndo: Boolean, canRedo: Boolean)
}
