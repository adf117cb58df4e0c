package com.bramerel.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

/**
 * Bitmap helpers of the photo editor: decode (whole or sampled), sample size for a target size,
 * flip, rotate and recycle, EXIF orientation, image-file check, and the bounds of a cut-out's visible
 * pixels.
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

    /** The bitmap turned by the given degrees, or null when it can't be made. */
    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, degrees: Int): Bitmap? {
        val matrix = Matrix()
        matrix.postRotate(degrees.toFloat())
        return try {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        } catch (e: RuntimeException) {
            null
        } catch (e: OutOfMemoryError) {
            null
        }
    }

    /** An existing file whose name ends in a still-image extension. */
    @JvmStatic
    fun isImagePath(path: String?): Boolean {
        if (path == null) return false
        val lower = path.lowercase(Locale.ROOT)
        val image = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") ||
            lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".heic")
        return image && File(path).isFile
    }

    /** The sampled decode that keeps the picture at least reqWidth x reqHeight. */
    @JvmStatic
    fun decodeSampled(path: String?, reqWidth: Int, reqHeight: Int): Bitmap? =
        decodeSampled(path, calculateSampleSize(path, reqWidth, reqHeight))

    /** The photo's EXIF data; null when the file can't be read. */
    @JvmStatic
    fun readExif(path: String?): ExifInterface? =
        try { if (path == null) null else ExifInterface(path) } catch (e: IOException) { null }

    /** The clockwise turn in degrees (0, 90, 180, 270) that the EXIF orientation asks for. */
    @JvmStatic
    fun getOrientation(path: String?): Int =
        when (readExif(path)?.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }

    @JvmStatic
    fun isInvalid(bitmap: Bitmap?): Boolean = bitmap == null || bitmap.isRecycled || bitmap.width == 0 || bitmap.height == 0

    /** Left, top, right and bottom (exclusive) of the non-transparent pixels; null when there are none. */
    @JvmStatic
    fun portraitBounds(bitmap: Bitmap?): IntArray? {
        if (isInvalid(bitmap)) return null
        val w = bitmap!!.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        var left = w
        var top = h
        var right = -1
        var bottom = -1
        for (y in 0 until h) for (x in 0 until w) {
            if (Color.alpha(pixels[y * w + x]) != 0) {
                left = minOf(left, x); top = minOf(top, y); right = maxOf(right, x); bottom = maxOf(bottom, y)
            }
        }
        return if (right < 0) null else intArrayOf(left, top, right + 1, bottom + 1)
    }
}
