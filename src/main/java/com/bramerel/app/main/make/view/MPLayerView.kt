/*
 * Keeps an ordered list of layer items and paints them in layers. The background item's bitmap is
 * stretched over the whole view, every other item's bitmap is letterboxed by fit, and an optional
 * foreground bitmap goes on top. The mutators change items, selection, background or foreground
 * and call invalidate so onDraw repaints; setMaterialPath only records the path. The background is
 * not a field of its own but the first item of type OBJ_BACKGROUND, so setBackgroundBitmap has no
 * effect until such an item is in items.
 */
package com.bramerel.app.main.make.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.kit.core.make.edit.layer.MpLayerItem
import app.kit.core.manager.edit.EditObjectType
import com.bramerel.app.main.make.LayerComparator
import com.bramerel.app.utils.BitmapOps
import java.io.File

/**
 * Draws the layers of the make-picture editor: the background bitmap filling the view, then each
 * layer fitted and centred, lowest zIndex first, with a frame around the selected one.
 */
class MPLayerView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Public and mutable, but edits made straight to this list are not followed by invalidate.
     */
    val items = mutableListOf<MpLayerItem>()
    var selectedItem: MpLayerItem? = null
    /** The background layer's bitmap, drawn filling the view. */
    val shownBackground: Bitmap?
        get() = background()?.bitmap
    var shownMaterialPath: String? = null
        private set
    var foregroundBitmap: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 4f; color = 0xFFEE34F7.toInt() }

    fun selectItem(item: MpLayerItem) {
        selectedItem = item
        invalidate()
    }

    fun insertItem(item: MpLayerItem, index: Int) {
        // The index is clamped, so -3 inserts at the front and any value past the end appends.
        items.add(index.coerceIn(0, items.size), item)
        invalidate()
    }

    fun addItem(item: MpLayerItem) {
        items.add(item)
        invalidate()
    }

    fun setMaterialPath(path: String) {
        shownMaterialPath = path
    }

    /** The background layer shows bitmap. */
    fun setBackgroundBitmap(bitmap: Bitmap?) {
        background()?.bitmap = bitmap
        invalidate()
    }

    fun setForeground(file: File?) {
        foregroundBitmap = BitmapOps.decodeFile(file?.path)
        invalidate()
    }

    /** The background layer, once the editor has added it. */
    fun background(): MpLayerItem? = items.firstOrNull { it.type == EditObjectType.OBJ_BACKGROUND }

    private fun fit(bitmap: Bitmap): RectF {
        // Example: a 400x200 bitmap in a 1000x1000 view gives scale min(2.5, 5) = 2.5, so it draws
        // 1000x500 from top 250 to bottom 750.
        val scale = minOf(width.toFloat() / bitmap.width, height.toFloat() / bitmap.height)
        val w = bitmap.width * scale
        val h = bitmap.height * scale
        return RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The background is stretched to the view's full size without keeping its aspect ratio,
        // unlike the other layers.
        shownBackground?.takeIf { !it.isRecycled }?.let {
            canvas.drawBitmap(it, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), paint)
        }
        // A sorted copy is made on every frame, so items keeps its insertion order. The reversed
        // comparator order decides which layer paints last and so ends up on top.
        for (item in items.sortedWith(LayerComparator()).reversed()) {
            val bitmap = item.bitmap ?: continue
            // Background items are skipped here because they were already painted, stretched,
            // above.
            if (bitmap.isRecycled || item.type == EditObjectType.OBJ_BACKGROUND) continue
            val rect = fit(bitmap)
            canvas.drawBitmap(bitmap, null, rect, paint)
            // Identity comparison: the frame is drawn only around the very object held in
            // selectedItem.
            if (item === selectedItem) canvas.drawRect(rect, framePaint)
        }
        // Drawn after every layer and never framed, so it covers them all.
        foregroundBitmap?.let { canvas.drawBitmap(it, null, fit(it), paint) }
    }
}
