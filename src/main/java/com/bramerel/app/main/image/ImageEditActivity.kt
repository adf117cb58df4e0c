/*
 * Runs the photo editor on a shared ImageEditView taken from ServiceRegistry. That editor holds
 * the current bitmap and its undo history, and reports changes back through editCallback. Each
 * menu item opens one tool panel in panelContainer. Most tools are built on previewPanel: an
 * option renders a preview into the image view, and only apply hands that preview to the editor as
 * a history step. Give up, or the editor's completion notice, closes the panel. Stickers take a
 * round trip through StickerContract, and stickerPanel and showSticker hold the open panel between
 * those calls.
 */
package com.bramerel.app.main.image

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.album.ImageSaver
import app.edit.rotate.RotateEditView
import app.filter.FilterService
import app.imageedit.ImageEditCallback
import app.imageedit.ImageEditView
import app.kit.core.util.BitmapUtil
import app.registry.ServiceRegistry
import app.share.ShareContract
import app.sticker.StickerContract
import app.sticker.StickerListener
import app.vision.VisionFactory
import com.bramerel.app.R
import com.bramerel.app.bean.NetStickerBean
import com.bramerel.app.main.image.adjust.AdjustView
import com.bramerel.app.main.image.crop.CropImageView
import com.bramerel.app.util.LockUtils
import com.bramerel.app.utils.BitmapOps
import com.bramerel.app.view.BgItemView
import com.bramerel.app.view.RotateImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import gartavik.SegmentationOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vision.camera.AppContext
import vision.camera.Frame

/**
 * The image editor: loads the chosen photo through ImageEditView, shows its tool menu, opens the
 * chosen tool's panel, and offers undo, redo, save and share.
 */
class ImageEditActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_PATH = "path"

        /**
         * Outside an Activity, such as from an application context, the new task flag is added,
         * since Android requires it to start an activity there.
         */
        @JvmStatic
        fun start(context: Context, path: String?) {
            val intent = Intent(context, ImageEditActivity::class.java).putExtra(EXTRA_PATH, path)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Comes from ServiceRegistry, so the same instance can outlive this activity. That is why
     * onCreate clears its history before loading a photo.
     */
    lateinit var editor: ImageEditView
    lateinit var imageView: ImageView
    lateinit var rotateView: RotateImageView
    lateinit var cropView: CropImageView
    lateinit var panelContainer: FrameLayout
    /**
     * Null until save succeeds. The share buttons pass this path on as it is.
     */
    var savedPath: String? = null

    /**
     * Every bitmap change from the editor, whether undo, redo, a load or an applied tool, redraws
     * the image view and re-checks which history buttons are enabled.
     */
    private val editCallback = object : ImageEditCallback() {
        override fun onBitmapChanged(newBitmap: Bitmap) {
            imageView.setImageBitmap(newBitmap)
            refreshHistoryButtons()
        }

        // The completion notice is what closes a tool panel. Apply, give up and back in the tool
        // panels all end with it.
        override fun onEditCompleted() {
            closePanel()
        }
    }

    /** The sticker panel and the call that previews on it while it is open (see previewPanel). */
    private var stickerPanel: View? = null
    /**
     * Set only by the sticker panel's previewPanel block. It keeps the panel's guarded show call,
     * so a preview that arrives later through onPreviewReady reaches the image view only while
     * that panel is still attached.
     */
    private var showSticker: ((Bitmap?) -> Unit)? = null

    private val stickerListener = object : StickerListener {
        override fun onStickerLoaded(success: Boolean, sticker: NetStickerBean?) {
            // Stickers can finish loading after the panel has closed or been replaced. A detached
            // panel, or none at all, makes this a no-op.
            val panel = stickerPanel?.takeIf { it.parent != null } ?: return
            val header = panel.findViewById<TextView>(R.id.title)
            header.text = if (success && sticker != null) getString(R.string.stickers_loaded, sticker.pics.size)
            else getString(R.string.stickers_failed)
            // Each sticker cell is 48 dp square, converted to pixels. At density 3 that is 144 px.
            val size = (48 * resources.displayMetrics.density).toInt()
            if (success && sticker != null) for (pic in sticker.pics) {
                val cell = BgItemView(this@ImageEditActivity, null)
                cell.bind(pic, ImageEditView.TOOL_STICKER)
                cell.setOnClickListener {
                    // A locked (VIP) sticker is not placed.
                    if (LockUtils.isLocked(0, pic)) Toast.makeText(this@ImageEditActivity, getString(R.string.material_locked, pic.pic_id), Toast.LENGTH_SHORT).show()
                    else previewSticker(pic.pic_url)
                }
                // Cells are appended to the existing option row, so a second load adds more cells
                // after the first ones.
                panel.findViewById<LinearLayout>(R.id.options).addView(cell, LinearLayout.LayoutParams(size, size))
            }
        }

        // The composed bitmap that previewSticker passed to StickerContract.showPreview comes back
        // here and is shown through the panel's preview call.
        override fun onPreviewReady(bitmap: Bitmap?) {
            if (bitmap != null) showSticker?.invoke(bitmap)
        }

        override fun onLoadingChanged(loading: Boolean) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_edit)
        imageView = findViewById(R.id.iv_image)
        rotateView = findViewById(R.id.rotate_view)
        cropView = findViewById(R.id.crop_view)
        panelContainer = findViewById(R.id.panel_container)
        // History is cleared before observing and before loadImage, so undo cannot step back into
        // edits made to an earlier photo.
        editor = ServiceRegistry.getInstance().get(ImageEditView::class.java)
        editor.clearHistory()
        editor.observe(this, editCallback)
        ServiceRegistry.getInstance().get(StickerContract::class.java).observe(this, stickerListener)

        val menu = findViewById<LinearLayout>(R.id.menu_container)
        // Each menu view stores its tool id. The click reads that id back and passes it to
        // openTool.
        for (item in editor.menuItems) {
            val itemView = MenuItemView(this)
            itemView.setIcon(item.iconRes)
            itemView.setName(getString(item.nameRes))
            itemView.setType(item.tool)
            itemView.setOnClickListener { openTool(itemView.getType()) }
            menu.addView(itemView)
        }
        findViewById<View>(R.id.btn_undo).setOnClickListener { editor.undo(); refreshHistoryButtons() }
        findViewById<View>(R.id.btn_redo).setOnClickListener { editor.redo(); refreshHistoryButtons() }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        val shareTypes = intArrayOf(R.id.share_wechat, R.id.share_timeline, R.id.share_qq, R.id.share_qzone)
        // The four share buttons pass their position, 0 to 3, as the share type, together with the
        // path from the last successful save.
        shareTypes.forEachIndexed { type, id ->
            findViewById<View>(id).setOnClickListener {
                ServiceRegistry.getInstance().get(ShareContract::class.java).share(this, savedPath, type)
            }
        }
        // Called before the image loads, so undo and redo start in the state the fresh history
        // reports.
        refreshHistoryButtons()
        editor.loadImage(intent.getStringExtra(EXTRA_PATH), true)
    }

    fun refreshHistoryButtons() {
        findViewById<View>(R.id.btn_undo).isEnabled = editor.hasUndo()
        findViewById<View>(R.id.btn_redo).isEnabled = editor.hasRedo()
    }

    fun openTool(tool: Int) {
        // Without a loaded bitmap no tool opens. Every tool below reads currentBitmap.
        if (editor.currentBitmap == null) return
        // Clearing any earlier panel first keeps at most one tool panel open. It also hides the
        // rotate and crop overlays.
        closePanel()
        when (tool) {
            ImageEditView.TOOL_ADJUST -> panelContainer.addView(AdjustView(this))
            ImageEditView.TOOL_ROTATE -> {
                // The rotate view starts at 0 degrees on the editor's current bitmap every time
                // the tool opens.
                rotateView.setRotateDegree(0)
                rotateView.setBit(editor.currentBitmap)
                rotateView.visibility = View.VISIBLE
                panelContainer.addView(RotateEditView(this, rotateView))
            }
            ImageEditView.TOOL_CROP -> openCrop()
            ImageEditView.TOOL_MOSAIC -> openMosaic()
            ImageEditView.TOOL_PAINT -> openPaint()
            ImageEditView.TOOL_FRAME -> openFrame()
            ImageEditView.TOOL_BOKEH -> openBokeh()
            ImageEditView.TOOL_FILTER -> openFilters()
            ImageEditView.TOOL_TEXT -> openText()
            // The sticker panel is remembered here, and stickerListener.onStickerLoaded later
            // fills its options.
            ImageEditView.TOOL_STICKER -> previewPanel(R.string.sticker) { panel, show ->
                stickerPanel = panel
                showSticker = show
                ServiceRegistry.getInstance().get(StickerContract::class.java).loadStickers()
            }
        }
    }

    /**
     * Removes every view in the panel container, not only the last panel added.
     */
    fun closePanel() {
        panelContainer.removeAllViews()
        rotateView.visibility = View.GONE
        cropView.visibility = View.GONE
    }

    /** Where the bitmap is drawn inside the image view (fit centre). */
    fun displayedRect(): RectF {
        val drawable = imageView.drawable ?: return RectF()
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        imageView.imageMatrix.mapRect(rect)
        rect.offset(imageView.paddingLeft.toFloat(), imageView.paddingTop.toFloat())
        return rect
    }

    private fun optionPanel(title: Int): View {
        val panel = LayoutInflater.from(this).inflate(R.layout.option_panel, panelContainer, false)
        panelContainer.addView(panel)
        panel.findViewById<TextView>(R.id.title).setText(title)
        // Give up resends the editor's current bitmap to drop any preview from the image view,
        // then closes the panel. Nothing is added to history.
        panel.findViewById<View>(R.id.fl_give_up).setOnClickListener {
            editor.notifyBitmapChanged(editor.currentBitmap)
            editor.notifyEditCompleted()
        }
        return panel
    }

    private fun addOption(panel: View, text: String, onClick: () -> Unit) {
        val button = Button(this, null, android.R.attr.buttonBarButtonStyle)
        button.text = text
        button.setOnClickListener { onClick() }
        panel.findViewById<LinearLayout>(R.id.options).addView(button)
    }

    private fun openCrop() {
        // With attachToRoot true, inflate returns panelContainer itself. The lookups below
        // therefore search the whole container.
        val panel = LayoutInflater.from(this).inflate(R.layout.crop_panel, panelContainer, true)
        panel.findViewById<TextView>(R.id.title).setText(R.string.crop)
        cropView.visibility = View.VISIBLE
        cropView.setCropRect(displayedRect())
        // Each ratio button rebuilds the crop rect from the current displayed rect. Free passes
        // -1.
        panel.findViewById<View>(R.id.ratio_free).setOnClickListener { cropView.setCropRectWithRatio(displayedRect(), -1f) }
        panel.findViewById<View>(R.id.ratio_1_1).setOnClickListener { cropView.setCropRectWithRatio(displayedRect(), 1f) }
        panel.findViewById<View>(R.id.ratio_3_4).setOnClickListener { cropView.setCropRectWithRatio(displayedRect(), 3f / 4f) }
        // Crop shows its frame on a separate view and never changes the image view, so give up
        // only closes the panel.
        panel.findViewById<View>(R.id.fl_give_up).setOnClickListener { editor.notifyEditCompleted() }
        panel.findViewById<View>(R.id.fl_apply).setOnClickListener {
            val bitmap = editor.currentBitmap
            val shown = displayedRect()
            val crop = cropView.cropRect
            if (bitmap != null && shown.width() > 0 && shown.height() > 0) {
                // Converts the crop frame from view pixels to bitmap pixels. Example: a 2000 px
                // bitmap shown 500 px wide gives scale 4, and a crop left of 150 with the image
                // starting at 100 gives left 200. The same scale serves the height, since the fit
                // keeps the aspect ratio.
                val scale = bitmap.width / shown.width()
                val left = ((crop.left - shown.left) * scale).toInt().coerceIn(0, bitmap.width - 1)
                val top = ((crop.top - shown.top) * scale).toInt().coerceIn(0, bitmap.height - 1)
                // Clamps keep the cut inside the bitmap and at least 1 px in each direction, so
                // createBitmap cannot be asked for a region past the edges or of size 0.
                val width = (crop.width() * scale).toInt().coerceIn(1, bitmap.width - left)
                val height = (crop.height() * scale).toInt().coerceIn(1, bitmap.height - top)
                editor.setCurrentBitmap(Bitmap.createBitmap(bitmap, left, top, width, height), true)
            }
            editor.notifyEditCompleted()
        }
    }

    private fun openFilters() = previewPanel(R.string.filters) { panel, show ->
        val filters = ServiceRegistry.getInstance().get(FilterService::class.java)
        // The first filter group is skipped. Each remaining group becomes a button.
        for (group in filters.getFilterGroupBeans().drop(1)) {
            addOption(panel, group.filterGroupName) {
                // Tapping a group requests it, and nothing happens if it fails to load. Once
                // loaded, the group buttons are replaced by one button per filter code.
                filters.requestFilterGroup(this, group.filterGroupName) { loaded ->
                    if (!loaded) return@requestFilterGroup
                    filters.loadGroupFilterCodes(group.filterGroupId) { codes ->
                        panel.findViewById<LinearLayout>(R.id.options).removeAllViews()
                        for (code in codes) {
                            // Each filter is applied to the editor's current bitmap, not to the
                            // previous preview, so filters do not stack.
                            addOption(panel, code) { show(filters.applyFilter(code, editor.currentBitmap)) }
                        }
                    }
                }
            }
        }
    }

    private fun openText() {
        val panel = TextStickerListView(this)
        var typeface: Typeface = Typeface.DEFAULT
        var color = Color.WHITE
        var text = getString(R.string.abc)
        // The history position when the panel opened. Clear rolls back to it.
        val start = editor.historyIndex
        // Each press lays the text onto a fresh copy of the current bitmap and records it at once,
        // as apply does elsewhere. Repeated presses therefore stack text and history steps. Blank
        // text draws nothing.
        val drawText = {
            val bitmap = editor.currentBitmap
            if (bitmap != null && text.isNotBlank()) {
                val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.typeface = typeface
                paint.color = color
                // Text size is an eighth of the width, centred on the middle of the photo. An 800
                // px wide photo gets 100 px text with its baseline at the vertical centre.
                paint.textSize = result.width / 8f
                paint.textAlign = Paint.Align.CENTER
                Canvas(result).drawText(text, result.width / 2f, result.height / 2f, paint)
                editor.setCurrentBitmap(result, true)
            }
        }
        panel.setOnButtonClick(object : TextStickerListView.StickerListener {
            override fun onKeyboardClick() {
                val input = EditText(this@ImageEditActivity)
                input.setText(text)
                AlertDialog.Builder(this@ImageEditActivity).setView(input)
                    .setPositiveButton(android.R.string.ok) { _, _ -> text = input.text.toString() }
                    .show()
            }
            override fun onCopyClick() = drawText()
            override fun onFontSelected(selected: Typeface) { typeface = selected }
            override fun onApplyClick() = editor.notifyEditCompleted()
            override fun onClearClick() {
                // Removes only the steps this text panel added, stopping once historyIndex is back
                // at start, then redraws the image view from the editor's bitmap.
                while (editor.historyIndex > start) editor.removeLastHistory()
                editor.notifyBitmapChanged(editor.currentBitmap)
            }
            override fun onAddTextClick() = drawText()
            override fun onColorSelected(selected: Int) { color = selected }
            override fun onBackClick() = editor.notifyEditCompleted()
        })
        panelContainer.addView(panel)
    }

    /**
     * An option panel whose options put up a preview of the photo ([options] adds them, given the
     * panel and the call that shows a preview while the panel is open); apply keeps the last preview
     * as one history step.
     */
    private fun previewPanel(title: Int, options: (panel: View, show: (Bitmap?) -> Unit) -> Unit) {
        // Give up and the title come from optionPanel. Apply is set here because it needs the
        // local preview.
        val panel = optionPanel(title)
        var preview: Bitmap? = null
        panel.findViewById<View>(R.id.fl_apply).setOnClickListener {
            preview?.let { editor.setCurrentBitmap(it, true) }
            editor.notifyEditCompleted()
        }
        // The show call records the preview and displays it only while the panel is attached. Late
        // results from filters, bokeh or stickers after the panel closes are dropped.
        options(panel) { if (panel.parent != null) { preview = it; imageView.setImageBitmap(it) } }
    }

    /** One option per colour of the text tool, shown in its colour. */
    private fun addColorOptions(panel: View, onColor: (Int) -> Unit) {
        val options = panel.findViewById<LinearLayout>(R.id.options)
        for (color in TextStickerListView.colors.map(Color::parseColor)) {
            // The button has no text. Its background is set right after, to the child just added,
            // which is the last one in the row.
            addOption(panel, "") { onColor(color) }
            options.getChildAt(options.childCount - 1).setBackgroundColor(color)
        }
    }

    /** Pixelates the photo in square blocks of the chosen size. */
    private fun openMosaic() = previewPanel(R.string.mosaic) { panel, show ->
        for (size in intArrayOf(10, 20, 40)) addOption(panel, "$size") {
            // Each tap starts again from the editor's bitmap, so sizes do not stack.
            val bitmap = editor.currentBitmap!!
            // Shrinks the photo by the block size, then enlarges it back without filtering, so
            // each small pixel becomes a block. Example: 1000×750 at size 20 shrinks to 50×37. The
            // maxOf(1, …) keeps a side of at least 1 px when the photo is smaller than the block.
            val small = Bitmap.createScaledBitmap(bitmap, maxOf(1, bitmap.width / size), maxOf(1, bitmap.height / size), false)
            show(Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, false))
        }
    }

    /** Draws the finger's strokes on the photo in the chosen colour. */
    private fun openPaint() = previewPanel(R.string.paint) { panel, show ->
        val painted = editor.currentBitmap!!.copy(Bitmap.Config.ARGB_8888, true)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = Color.parseColor(TextStickerListView.colors[0])
        // The stroke is a fiftieth of the photo's width, so 40 px for a 2000 px wide photo,
        // whatever the on-screen size.
        paint.strokeWidth = painted.width / 50f
        paint.strokeCap = Paint.Cap.ROUND
        addColorOptions(panel) { paint.color = it }
        var last = PointF()
        // The listener stays on the image view after the panel closes. Returning false then lets
        // touches pass through.
        imageView.setOnTouchListener { _, event ->
            if (panel.parent == null) return@setOnTouchListener false
            val shown = displayedRect()
            // Touch coordinates are scaled into bitmap pixels by one factor for both axes.
            // Example: a 2000 px photo shown 500 px wide from x 50 maps a touch at x 300 to 1000.
            val point = PointF((event.x - shown.left) * painted.width / shown.width(), (event.y - shown.top) * painted.width / shown.width())
            // ACTION_DOWN only sets the starting point. Each later event draws a line from the
            // last point, so one stroke is a chain of segments.
            if (event.action != MotionEvent.ACTION_DOWN) Canvas(painted).drawLine(last.x, last.y, point.x, point.y, paint)
            last = point
            show(painted)
            true
        }
    }

    /** Puts a border of the chosen colour round the photo. */
    private fun openFrame() = previewPanel(R.string.frame) { panel, show ->
        addColorOptions(panel) { color ->
            val bitmap = editor.currentBitmap!!
            // The border is a twentieth of the longer side. For 1200×800 it is 60 px, giving a
            // 1320×920 canvas filled with the colour, with the photo drawn at 60,60.
            val border = maxOf(bitmap.width, bitmap.height) / 20
            val framed = Bitmap.createBitmap(bitmap.width + 2 * border, bitmap.height + 2 * border, Bitmap.Config.ARGB_8888)
            framed.eraseColor(color)
            Canvas(framed).drawBitmap(bitmap, border.toFloat(), border.toFloat(), null)
            show(framed)
        }
    }

    /**
     * Blurs, by the chosen radius, all but the person that the segmentation finds (the cut-out's
     * analyzer); a photo with no person is left as it is.
     */
    private fun openBokeh() = previewPanel(R.string.bokeh) { panel, show ->
        for (radius in intArrayOf(10, 20, 40)) addOption(panel, "$radius") {
            // Each radius tap creates its own analyzer and stops it after success or failure. A
            // failure in stop itself is ignored through runCatching.
            val bitmap = editor.currentBitmap!!
            val options = SegmentationOptions.Builder().setEnabled(false).setMode(0).setLevel(0).build()
            val analyzer = VisionFactory.create(AppContext.initialize(this)).createImageSegmentationAnalyzer(options)
            analyzer.detectAsync(Frame.Builder().setBitmap(bitmap).build())
                .addOnSuccessListener { result ->
                    if (BitmapOps.portraitBounds(result.foreground) != null) lifecycleScope.launch {
                        // The blur runs off the main thread.
                        withContext(Dispatchers.Default) {
                            // Blurs the whole photo, then draws the segmented foreground over it
                            // at 0,0, so the person stays sharp. A null blur leaves the block
                            // null, and nothing is shown.
                            BitmapUtil.blurBitmap(bitmap, radius, true)?.copy(Bitmap.Config.ARGB_8888, true)
                                ?.also { Canvas(it).drawBitmap(result.foreground, 0f, 0f, null) }
                        }?.let(show)
                    }
                    runCatching { analyzer.stop() }
                }
                .addOnFailureListener { runCatching { analyzer.stop() } }
        }
    }

    /** Puts the sticker in the middle of the photo, a third of its shorter side, and shows it through showPreview. */
    private fun previewSticker(url: String?) {
        // Hardware bitmaps are disallowed so the loaded sticker can be drawn onto a software
        // canvas.
        Glide.with(this).asBitmap().load(url).disallowHardwareConfig().into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(sticker: Bitmap, transition: Transition<in Bitmap>?) {
                // With no current bitmap the loaded sticker is discarded.
                val result = editor.currentBitmap?.copy(Bitmap.Config.ARGB_8888, true) ?: return
                // A centred square a third of the shorter side. A 900×1200 photo gets a 300 px
                // sticker at 300,450.
                val size = minOf(result.width, result.height) / 3f
                val left = (result.width - size) / 2f
                val top = (result.height - size) / 2f
                Canvas(result).drawBitmap(sticker, null, RectF(left, top, left + size, top + size), Paint(Paint.FILTER_BITMAP_FLAG))
                // The result is not shown here. It returns through stickerListener.onPreviewReady.
                ServiceRegistry.getInstance().get(StickerContract::class.java).showPreview(result)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    fun save() {
        val bitmap = editor.currentBitmap ?: return
        // A null path means the save failed. The share bar appears only after a successful save,
        // so sharing always has a path from this session.
        savedPath = ImageSaver.saveToCamera(bitmap)
        if (savedPath == null) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(this, getString(R.string.saved_to, savedPath), Toast.LENGTH_SHORT).show()
        findViewById<View>(R.id.share_bar).visibility = View.VISIBLE
    }
}
