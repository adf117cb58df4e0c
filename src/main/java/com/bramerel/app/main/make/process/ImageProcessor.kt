package com.bramerel.app.main.make.process

import android.graphics.Bitmap
import android.graphics.Color
import com.bramerel.app.utils.BitmapOps

/**
 * Turns a segmentation mask (the person white on black) into the overlay shown over the photo:
 * the person in a translucent tint, the rest transparent.
 */
object ImageProcessor {
    @JvmField
    val instance = this

    /** Tint over the person, about 60% opaque at a fully white mask pixel. */
    private const val TINT = 0x00FF8A1E
    private const val MAX_ALPHA = 0x99

    /** The overlay, the mask's size; null when the mask is recycled or empty. */
    fun process(mask: Bitmap): Bitmap? {
        if (BitmapOps.isInvalid(mask)) return null
        val pixels = IntArray(mask.width * mask.height)
        mask.getPixels(pixels, 0, mask.width, 0, 0, mask.width, mask.height)
        for (i in pixels.indices) {
            val pixel = pixels[i]
            val level = (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3 * Color.alpha(pixel) / 255
            pixels[i] = (level * MAX_ALPHA / 255 shl 24) or TINT
        }
        return Bitmap.createBitmap(pixels, mask.width, mask.height, Bitmap.Config.ARGB_8888)
    }
}
