/*
 * Composes a picture from stacked layers, with the background layer always added first at zIndex
 * 0, and keeps one flat history of EditSteps across all layer types. historyIndex points at the
 * latest applied step, and adding a step drops any redo tail. Undo restores the latest earlier
 * step of the undone step's layer type, and redo reapplies the next step, both posted to the layer
 * view. The companion functions read and write this activity's public fields for other classes.
 * Among them are the lock flag, the material waiting on a reward video, and the see-video view.
 */
package com.bramerel.app.main.make

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.liveData
import app.kit.core.make.edit.layer.LayerChangeListener
import app.kit.core.make.edit.layer.MpLayerItem
import app.kit.core.manager.edit.EditObjectType
import app.kit.core.manager.edit.history.EditStep
import app.kit.core.util.BitmapUtil
import com.bramerel.app.R
import com.bramerel.app.bean.MaterialEntity
import com.bramerel.app.bean.PortraitInfo
import com.bramerel.app.main.image.background.BottomAlbumFolderView
import com.bramerel.app.main.image.background.BottomBgListView
import com.bramerel.app.main.make.view.MPBottomToolBar
import com.bramerel.app.main.make.view.MPLayerView
import com.bramerel.app.main.make.view.SeeVideoView
import java.io.File
import stubs.ad.RewardAdSdk

/**
 * The layer editor ("make picture"): a background layer and the layers put over it, with a
 * history of steps per layer type, undo and redo, VIP-locked materials behind a see-video view,
 * and saving the composed picture.
 */
class MakePictureActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PATH = "path"
        const val EXTRA_CUT = "path_cut"

        @JvmStatic
        fun start(context: Context, path: String?) {
            val intent = Intent(context, MakePictureActivity::class.java).putExtra(EXTRA_PATH, path)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** The cut-out feature: the person in the photo at path is cut out onto a portrait layer. */
        @JvmStatic
        fun startCut(context: Context, path: String) =
            context.startActivity(Intent(context, MakePictureActivity::class.java).putExtra(EXTRA_CUT, path))

        fun finishEditing(activity: MakePictureActivity) = activity.finish()

        /**
         * Replacing the layout params makes the layer view lay itself out again at the given pixel
         * size.
         */
        fun setLayerSize(activity: MakePictureActivity, width: Int, height: Int) {
            val layerView = activity.findViewById<MPLayerView>(R.id.layerView)
            layerView.layoutParams = layerView.layoutParams.apply { this.width = width; this.height = height }
        }

        /**
         * Undo is offered when historyIndex > 0 and redo when a step lies after it. With 3 steps
         * at index 2 that gives undo on and redo off. Step 0 is never undone.
         */
        fun updateLayerView(activity: MakePictureActivity) {
            activity.findViewById<MPLayerView>(R.id.layerView).invalidate()
            activity.listener.onUndoRedoStateChanged(activity.historyIndex > 0, activity.historyIndex < activity.history.size - 1)
        }

        /** The background layer shows bitmap; the change is a history step. */
        fun setBackgroundBitmap(activity: MakePictureActivity, bitmap: Bitmap?) {
            val layerView = activity.findViewById<MPLayerView>(R.id.layerView)
            layerView.setBackgroundBitmap(bitmap)
            // background() must be non-null. onCreate adds the background layer before any of
            // these calls.
            activity.addStep(EditStep(EditObjectType.OBJ_BACKGROUND, layerView.background()!!, bitmap))
        }

        fun onLayerSelected(activity: MakePictureActivity, item: MpLayerItem) = activity.listener.onLayerSelected(item)

        fun setCurrentPath(activity: MakePictureActivity, path: String) {
            activity.currentPath = path
        }

        fun isVipRequired(activity: MakePictureActivity): Boolean = activity.locked

        fun getSeeVideoView(activity: MakePictureActivity): SeeVideoView = activity.seeVideoView

        /** The reward video plays; only a granted reward applies the pending material. */
        fun continueAfterVideo(activity: MakePictureActivity, enableAd: Any?) {
            RewardAdSdk.show(activity, "vip_material") { rewarded ->
                if (rewarded) {
                    val action = activity.pendingAction
                    activity.pendingAction = null
                    activity.findViewById<FrameLayout>(R.id.flLock).removeView(activity.seeVideoView)
                    action?.invoke()
                }
            }
        }

        fun setPendingAction(activity: MakePictureActivity, action: () -> Unit) {
            activity.pendingAction = action
        }

        /**
         * Drops the waiting material without applying it and removes the see-video view.
         */
        fun resetEditState(activity: MakePictureActivity) {
            activity.pendingAction = null
            activity.findViewById<FrameLayout>(R.id.flLock).removeView(activity.seeVideoView)
        }

        /**
         * Clears the lock, then refreshes the layer view and the undo and redo state.
         */
        fun onMaterialUnlocked(activity: MakePictureActivity) {
            activity.locked = false
            updateLayerView(activity)
        }

        fun getImagePath(activity: MakePictureActivity): String? = activity.currentPath

        fun setLockState(activity: MakePictureActivity, locked: Boolean) {
            activity.locked = locked
        }

        fun setDiyMode(activity: MakePictureActivity, diy: Boolean) {
            activity.diyMode = diy
        }

        fun afterAdShown(activity: MakePictureActivity) = updateLayerView(activity)

        fun refreshLayer(activity: MakePictureActivity, step: EditStep) {
            // Writes the step's bitmap back onto the layer item that step points at.
            step.item.bitmap = step.bitmap
            updateLayerView(activity)
        }

        fun applyPortrait(activity: MakePictureActivity, item: MpLayerItem) = activity.addLayer(item)

        /**
         * A third of the layer container's height, for example 400 px for a 1200 px container. It
         * is 0 before layout.
         */
        fun getTranslationRange(activity: MakePictureActivity): Float =
            activity.findViewById<FrameLayout>(R.id.layerContainer).height / 3f
    }

    val listener: LayerChangeListener = LayerListener(this)
    /**
     * One list for all layer types. historyIndex is -1 while it is empty.
     */
    val history = mutableListOf<EditStep>()
    var historyIndex = -1
    var currentPath: String? = null
    var locked = false
    var diyMode = false
    var pendingAction: (() -> Unit)? = null
    var savedPath: String? = null
    /**
     * One see-video view per activity, created on first use and added to or removed from flLock by
     * the helpers above.
     */
    val seeVideoView: SeeVideoView by lazy { SeeVideoView(this) }

    fun isDiyMode(): Boolean = diyMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_picture)
        findViewById<View>(R.id.textBack).setOnClickListener { undo() }
        findViewById<View>(R.id.textForward).setOnClickListener { redo() }
        findViewById<View>(R.id.textSave).setOnClickListener { save() }
        // Added before anything else, so it gets zIndex 0. It adds no history step.
        addLayer(MpLayerItem(EditObjectType.OBJ_BACKGROUND, "background", null))
        val onlineBackgrounds = BottomBgListView(this)
        // A null path from the online list is ignored.
        onlineBackgrounds.onImageLoaded = { path, locked, bean -> if (path != null) onBackgroundPicked(path, locked, bean) }
        findViewById<MPBottomToolBar>(R.id.bottomToolBar).addPage(onlineBackgrounds)
        val albumBackgrounds = BottomAlbumFolderView(this)
        albumBackgrounds.onImageLoaded = { path, locked -> onBackgroundPicked(path, locked, null) }
        findViewById<MPBottomToolBar>(R.id.bottomToolBar).addPage(albumBackgrounds)
        intent.getStringExtra(EXTRA_PATH)?.let { onBackgroundPicked(it, false, null) }
        // The cut-out runs only on a fresh start, so recreating the activity does not launch it
        // again.
        if (savedInstanceState == null) intent.getStringExtra(EXTRA_CUT)?.let { ClipHumanBodyActivity.launchClip(this, it) }
    }

    /** The cut-out's PortraitInfo becomes a new portrait layer holding the cut-out picture. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply carrying a PortraitInfo adds a layer. The decoded cut-out picture
        // from pathClip becomes a new portrait layer.
        val info = data?.getSerializableExtra("path_photo") as? PortraitInfo
        if (resultCode == RESULT_OK && info != null) {
            PortraitApplier(info, this)(MpLayerItem(EditObjectType.OBJ_PORTRAIT, "portrait", BitmapUtil.decodeFile(info.pathClip)))
        }
    }

    /** A new layer goes on top (the background stays at index 0). */
    fun addLayer(item: MpLayerItem) {
        // One above the highest zIndex present. Items at 0 and 1 give 2, and an empty view gives
        // 0.
        item.zIndex = (findViewById<MPLayerView>(R.id.layerView).items.maxOfOrNull { it.zIndex } ?: -1) + 1
        listener.onLayerAdded(item)
        // Every layer except the background becomes a history step when added.
        if (item.type != EditObjectType.OBJ_BACKGROUND) addStep(EditStep(item.type, item, item.bitmap))
    }

    /** A background from the online list or the album; a locked one waits for the video. */
    fun onBackgroundPicked(path: String, locked: Boolean, bean: Any?) {
        val file = File(path)
        this.locked = locked
        // The path is split into its parent directory and file name. A path without a parent uses
        // an empty directory.
        listener.onMaterialSelected(MaterialEntity(file.parent ?: "", MaterialEntity.Data(File(file.name), null)), bean)
    }

    fun addStep(step: EditStep) {
        // Any redo tail is dropped first. Five steps at index 2 lose indices 3 and 4, then the new
        // step makes size 4 and index 3.
        while (history.size > historyIndex + 1) history.removeAt(history.size - 1)
        history.add(step)
        historyIndex = history.size - 1
        updateLayerView(this)
    }

    /** The latest step of type at or before index, where that layer type stood then. */
    private fun stepOf(type: EditObjectType, index: Int): EditStep? =
        LayerItemsLookup(history.subList(0, index + 1).groupBy { it.type })(type)?.lastOrNull()

    fun undo() {
        // Example: steps [background A, portrait B, background C] at index 2. Undo moves to 1, and
        // stepOf finds A, so the background shows A again. With no earlier step of that type, a
        // step with a null bitmap is used instead.
        if (historyIndex <= 0) return
        val undone = history[historyIndex]
        historyIndex--
        val previous = stepOf(undone.type, historyIndex) ?: EditStep(undone.type, undone.item, null)
        // Posting defers the refresh to the layer view's message queue instead of running it
        // inside the click.
        findViewById<View>(R.id.layerView).post(LayerRefreshTask(previous, this))
    }

    fun redo() {
        if (historyIndex >= history.size - 1) return
        historyIndex++
        findViewById<View>(R.id.layerView).post(LayerRefreshTask(history[historyIndex], this))
    }

    fun save() {
        val layerView = findViewById<MPLayerView>(R.id.layerView)
        // Before layout the view has no size, and nothing is saved.
        if (layerView.width == 0 || layerView.height == 0) return
        val bitmap = Bitmap.createBitmap(layerView.width, layerView.height, Bitmap.Config.ARGB_8888)
        layerView.draw(Canvas(bitmap))
        // The view is drawn into a bitmap of its own size and saved in a liveData block. The
        // observer receives the path, or null on failure.
        liveData(block = saveViewImageSuspend(bitmap)).observe(this) { path ->
            savedPath = path
            Toast.makeText(this, if (path != null) getString(R.string.saved_to, path) else getString(R.string.save_failed),
                Toast.LENGTH_SHORT).show()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back opens the discard-or-save dialog instead of leaving right away.
        val dialog = GiveupDialog(this)
        dialog.onDiscard = GiveupConfirmAction(dialog, this)
        dialog.onSave = GiveupSaveAction(dialog, this)
        dialog.show()
    }
}
