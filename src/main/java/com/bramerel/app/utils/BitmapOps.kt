package com.bramerel.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Bitmap helpers of the photo editor: decode (whole or sampled), sample size for a target size,
 * flip and recycle.
 */
object BitmapOps {

    @JvmStatic
    fun recycle(bitmap: Bitmap?) {
        if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
    }

    /** Decodes through a buffered stream; null when the file is missing or not an image. */
    private fun decode(path: String?, options: BitmapFactory.Options?): Bitmap? {
        if (path == null || !File(path).isFile) return null
        return BufferedInputStream(FileInputStream(path)).use { BitmapFactory.decodeStream(it, null, options) }
    }

    @JvmStatic
    fun decodeFile(path: String?): Bitmap? = decode(path, null)

    @JvmStatic
    fun decodeSampled(path: String?, sampleSize: Int): Bitmap? {
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        return decode(path, options)
    }

    /** The largest power of two that keeps the image at least reqWidth x reqHeight. */
    @JvmStatic
    fun calculateSampleSize(path: String?, reqWidth: Int, reqHeight: Int): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        decode(path, options)
        var sampleSize = 1
        if (reqWidth <= 0 || reqHeight <= 0) return sampleSize
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2
        }
        return sampleSize
    }

    /** Mirror image: direction 0 flips left-right, 1 flips top-bottom. */
    @JvmStatic
    fun flip(bitmap: Bitmap, direction: Int): Bitmap {
        val matrix = Matrix()
        if (direction == 0) matrix.postScale(-1f, 1f) else matrix.postScale(1f, -1f)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
