package app.kit.core.make.edit.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The grey and white checkerboard that shows where a picture is transparent. */
class TransparentBackgroundDrawable : Drawable() {
    private val paint = Paint()
    private val cell = 24f

    override fun draw(canvas: Canvas) {
        val b = bounds
        var y = b.top.toFloat()
        var row = 0
        while (y < b.bottom) {
            var x = b.left.toFloat()
            var col = 0
            while (x < b.right) {
                paint.color = if ((row + col) % 2 == 0) 0xFFFFFFFF.toInt() else 0xFFD6D6D6.toInt()
                canvas.drawRect(x, y, minOf(x + cell, b.right.toFloat()), minOf(y + cell, b.bottom.toFloat()), paint)
                x += cell
                col++
            }
            y += cell
            row++
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.OPAQUE
}
