/*
 * Mirrors the edit kit's layer events into the layer view, bottom toolbar and top control bar.
 * Added layers go into the layer view, then through the activity's selection handler. Choosing a
 * material either applies its background and foreground at once or, when the activity reports VIP
 * is required, may show an unlock view with a blurred preview and store the apply step as a
 * pending action. Shared state lives in the activity and is read and written through its static
 * helpers and view ids.
 */
package com.bramerel.app.main.make

import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.analytics.VipDialogEvents
import app.kit.core.make.edit.drawable.TransparentBackgroundDrawable
import app.kit.core.make.edit.layer.LayerChangeListener
import app.kit.core.make.edit.layer.MpLayerItem
import app.registry.ServiceRegistry
import app.ad.config.AdConfig
import app.kit.core.manager.edit.EditObjectType
import app.kit.core.util.BitmapUtil
import com.bramerel.app.R
import com.bramerel.app.bean.MaterialEntity
import com.bramerel.app.main.make.view.MPBottomToolBar
import com.bramerel.app.main.make.view.MPLayerView
import com.bramerel.app.main.make.view.MPTopControlBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.common.utils.DisplayUtils
import app.lib.utils.EventTracker

internal class LayerListener(
    private val activity: MakePictureActivity
) : LayerChangeListener {
    
    override fun onLayerSelected(mpLayerItem: MpLayerItem) {
        val layerView = activity.findViewById<MPLayerView>(R.id.layerView)
        layerView.selectItem(mpLayerItem)
        
        // Background layers get a square layer area as wide as the screen, e.g. 1080 by 1080 on a
        // 1080 pixel wide display.
        if (mpLayerItem.type == EditObjectType.OBJ_BACKGROUND) {
            val screenWidth = DisplayUtils.getScreenWidth(activity)
            MakePictureActivity.setLayerSize(activity, screenWidth, screenWidth)
            
            // An existing background is kept; the transparent drawable is set only when none is
            // present.
            if (activity.findViewById<MPLayerView>(R.id.layerView).background == null) {
                activity.findViewById<MPLayerView>(R.id.layerView).background = TransparentBackgroundDrawable()
            }
        }
        
        MakePictureActivity.updateLayerView(activity)
        // Selecting any layer switches the bottom toolbar back to its first tab.
        activity.findViewById<MPBottomToolBar>(R.id.bottomToolBar).selectTab(0)
    }
    
    override fun onLayerAdded(mpLayerItem: MpLayerItem) {
        EventTracker.log("MakePictureActivity", "onLayerItemAdded:" + mpLayerItem.name)
        
        // Background layers are inserted at index 0 so they sit below the others; every other
        // layer is appended.
        if (mpLayerItem.type == EditObjectType.OBJ_BACKGROUND) {
            activity.findViewById<MPLayerView>(R.id.layerView).insertItem(mpLayerItem, 0)
            MakePictureActivity.setBackgroundBitmap(activity, mpLayerItem.bitmap)
        } else {
            activity.findViewById<MPLayerView>(R.id.layerView).addItem(mpLayerItem)
        }
        
        MakePictureActivity.updateLayerView(activity)
        activity.findViewById<MPBottomToolBar>(R.id.bottomToolBar).showItemOptions(mpLayerItem)
        // Finishes by passing the new layer to the activity's selection handler.
        MakePictureActivity.onLayerSelected(activity, mpLayerItem)
    }
    
    override fun onMaterialSelected(entity: MaterialEntity?, enableAd: Any?) {
        // A null entity or null data makes the call do nothing.
        if (entity != null && entity.data != null) {
            // E.g. path /m/a and background name bg.png give /m/a/bg.png.
            val oriPath = entity.path + File.separator + entity.data.background.name
            MakePictureActivity.setCurrentPath(activity, oriPath)
            
            // Applying is wrapped in a lambda so it can run now or later as the stored pending
            // action.
            val applyMaterial: () -> Unit = {
                val bitmap = BitmapUtil.decodeFile(oriPath)
                MakePictureActivity.setBackgroundBitmap(activity, bitmap)
                
                val layerView = activity.findViewById<MPLayerView>(R.id.layerView)
                layerView.setMaterialPath(entity.path)
                layerView.setBackgroundBitmap(bitmap)
                layerView.setForeground(entity.data.foreground)
                
                layerView.post {
                    // Posted to the layer view's queue so the refresh runs after the current
                    // message, once the new bitmaps are set.
                    MakePictureActivity.updateLayerView(activity)
                }
            }
            
            if (MakePictureActivity.isVipRequired(activity)) {
                val adConfig = ServiceRegistry.getInstance().resolve(AdConfig::class.java) as AdConfig
                
                // When the configured location equals 2, the material is applied directly and no
                // unlock view or pending action is set up.
                if (adConfig.getVipAdLocation() == 2) {
                    applyMaterial()
                } else {
                    // The unlock view is added only when it has no parent, since adding a view
                    // that already has one throws.
                    if (MakePictureActivity.getSeeVideoView(activity).getParent() == null) {
                        MakePictureActivity.getSeeVideoView(activity).setOnSeeVideoListener({
                            MakePictureActivity.continueAfterVideo(activity, enableAd)
                        })
                        // Hidden until the blurred preview is ready.
                        MakePictureActivity.getSeeVideoView(activity).setVisibility(View.GONE)
                        
                        // Sized to the lock container's measured size, which is zero if it has not
                        // been measured yet.
                        val lockParams = FrameLayout.LayoutParams(
                            activity.findViewById<FrameLayout>(R.id.flLock).getMeasuredWidth(),
                            activity.findViewById<FrameLayout>(R.id.flLock).getMeasuredHeight()
                        )
                        activity.findViewById<FrameLayout>(R.id.flLock).addView(MakePictureActivity.getSeeVideoView(activity), lockParams)
                    }
                    
                    // Stores, without running, the step that applies the material, sets the DIY
                    // top bar state when in DIY mode, resets editing and reports the unlock.
                    MakePictureActivity.setPendingAction(activity, {
                        applyMaterial()
                        if (activity.isDiyMode()) {
                            activity.findViewById<MPTopControlBar>(R.id.topControlBar).setDIYState(true)
                        }
                        MakePictureActivity.resetEditState(activity)
                        MakePictureActivity.onMaterialUnlocked(activity)
                    })
                    
                    // Blurred preview of the current image behind the unlock view
                    activity.lifecycleScope.launch {
                        // The decode and blur run on the Default dispatcher; the view updates
                        // below run after it returns, back on the lifecycle scope's main thread.
                        val blurBitmap = withContext(Dispatchers.Default) {
                            val srcPath = MakePictureActivity.getImagePath(activity)
                            // With no image path, null is passed on to blurBitmap.
                            var srcBitmap = if (srcPath != null) BitmapUtil.decodeFile(srcPath) else null
                            BitmapUtil.blurBitmap(srcBitmap, 20, false)
                        }
                        MakePictureActivity.getSeeVideoView(activity).setPreviewBitmap(blurBitmap)
                        MakePictureActivity.getSeeVideoView(activity).setVisibility(View.VISIBLE)
                        MakePictureActivity.getSeeVideoView(activity).startPreview()
                    }
                    
                    // Outside DIY mode the top bar refreshes right away.
                    if (!activity.isDiyMode()) {
                        activity.findViewById<MPTopControlBar>(R.id.topControlBar).refreshState()
                    }
                    
                    VipDialogEvents.onShow()
                }
                
                // Both VIP branches clear the lock state and leave DIY mode.
                MakePictureActivity.setLockState(activity, false)
                if (activity.isDiyMode()) {
                    MakePictureActivity.setDiyMode(activity, false)
                }
            } else {
                // Without VIP, edit state is reset and DIY mode left before the material is
                // applied.
                MakePictureActivity.resetEditState(activity)
                if (activity.isDiyMode()) {
                    MakePictureActivity.setDiyMode(activity, false)
                }
                applyMaterial()
                MakePictureActivity.afterAdShown(activity)
            }
        }
    }
    
    /**
     * Keeps the back and forward buttons enabled only while undo or redo is possible.
     */
    override fun onUndoRedoStateChanged(canUndo: Boolean, canRedo: Boolean) {
        activity.findViewById<MPTopControlBar>(R.id.topControlBar).setBackEnable(canUndo)
        activity.findViewById<MPTopControlBar>(R.id.topControlBar).setForwardEnable(canRedo)
    }
}
