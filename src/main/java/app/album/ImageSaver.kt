/*
 * Writes bitmaps to disk at quality 100, as JPEG or PNG, either into the shared DCIM/Camera folder
 * or into a temp folder under the app cache. Files are named by the current time to the second. It
 * can also share an existing image file through a send chooser. Each save method creates its
 * directory first and returns the absolute path on success. It returns null on an IOException, and
 * the cache methods also return null for a null bitmap. The object holds no state, so its methods
 * can be called in any order.
 */
package app.album

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import app.common.utils.StringUtils
import app.common.utils.ToastUtils
import app.config.AppConstants
import com.bramerel.app.utils.BitmapOps
import app.registry.ServiceRegistry
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 图片持久化工具。
 *
 * 负责把 [Bitmap] 写入磁盘，并提供图片分享。
 */
object ImageSaver {

    /**
     * Timestamp names have one-second resolution: two saves of the same kind within one second get
     * the same file name, and FileOutputStream then overwrites the earlier file.
     */
    const val DATE_FORMAT = "yyyy-MM-dd-HH-mm-ss"

    /** 创建 /DCIM/Camera 下以当前时间命名的 jpg 文件 */
    fun createCameraFile(): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").also {
            if (!it.exists()) it.mkdirs()
        }
        val name = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().time)
        // Only a path is returned; no file is created here, so the caller must write it.
        return File(dir, "$name.jpg")
    }

    /** 获取临时图片文件（/cache/temp/name.png） */
    fun getTempFile(context: Context, name: String): File {
        val dir = File(context.cacheDir, "temp").also { if (!it.exists()) it.mkdirs() }
        // A given name always maps to the same file, so a later write under that name replaces the
        // earlier image; the file itself isn't created here.
        return File(dir, "$name.png")
    }

    /**
     * 保存位图到 /DCIM/Camera。
     *
     * @return 文件绝对路径，失败返回 null
     */
    fun saveToCamera(bitmap: Bitmap): String? {
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").also {
            if (!it.exists()) it.mkdirs()
        }
        val name = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().time)
        val file = File(dir, "$name.jpg")
        return try {
            // use closes the stream even if compress throws; only IOException is caught, so any
            // other exception propagates to the caller.
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            // The path is returned whenever no IOException was thrown; the Boolean that compress
            // returns is not consulted.
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 将（可选旋转后的）位图写入到 /cache/temp 并返回路径。
     * @param rotation 旋转角度，0 表示不旋转
     */
    fun saveRotatedBitmap(context: Context, bitmap: Bitmap?, rotation: Int = 0): String? {
        bitmap ?: return null
        val dir = File(context.cacheDir, "temp").also { if (!it.exists()) it.mkdirs() }
        // Rotation runs only for a non-zero angle; if BitmapOps.rotateBitmap yields null, the
        // method returns null before any file is opened.
        val finalBitmap = (if (rotation != 0) BitmapOps.rotateBitmap(bitmap, rotation) else bitmap) ?: return null
        return try {
            val name = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().time)
            val file = File(dir, "$name.png")
            FileOutputStream(file).use { fos ->
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                fos.flush()
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    /** 将位图以 JPEG 格式保存到 /cache/temp，返回路径。 */
    fun saveTempJpeg(context: Context, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val dir = File(context.cacheDir, "temp").also { if (!it.exists()) it.mkdirs() }
        return try {
            val base = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().time)
            // The output of StringUtils.toFileName is used unless it is null or blank; the
            // fallback is the bare timestamp, which carries no extension, unlike the other temp
            // saves.
            val fileName = StringUtils.toFileName(base)?.takeIf { it.isNotBlank() } ?: base
            val file = File(dir, fileName)
            FileOutputStream(file).use { os ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    /** 将位图保存到 /cache/temp，返回路径。通用方法，支持PNG/JPEG格式。 */
    fun saveTempImage(context: Context, bitmap: Bitmap?, png: Boolean = false): String? {
        bitmap ?: return null
        val dir = File(context.cacheDir, "temp").also { if (!it.exists()) it.mkdirs() }
        return try {
            val base = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Calendar.getInstance().time)
            // png picks both the extension and the compression format, so the two always match;
            // JPEG is the default.
            val fileName = if (png) "$base.png" else "$base.jpg"
            val file = File(dir, fileName)
            FileOutputStream(file).use { os ->
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 100, os)
                os.flush()
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    /** 将位图以 name.png 保存到 /cache/temp，返回路径。 */
    fun saveNamedTempPng(context: Context, name: String, bitmap: Bitmap?): String? {
        bitmap ?: return null
        val dir = File(context.cacheDir, "temp").also { if (!it.exists()) it.mkdirs() }
        // The name is used as given, so saving under an existing name replaces that file.
        val file = File(dir, "$name.png")
        return try {
            FileOutputStream(file).use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
                os.flush()
            }
            file.absolutePath
        } catch (e: IOException) {
            null
        }
    }

    fun showToast(msg: String?) {
        // Uses the application Context from ServiceRegistry rather than a caller's Context.
        ToastUtils.show(ServiceRegistry.getAppContext(),msg)
    }

    /** 分享图片（通过文件路径） */
    fun shareImage(context: Context, path: String?): Boolean {
        if (path == null) return false
        val imgFile = File(path)
        // Returns false without sharing when the path is null or no file exists there.
        if (!imgFile.exists()) return false

        val shareIntent = Intent(Intent.ACTION_SEND)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, imgFile)
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile))
        }
        shareIntent.type = "image/*"
        val chooser = Intent.createChooser(shareIntent, "分享图片")
        // The check resolves the bare send intent, not the chooser; when nothing can handle it no
        // activity starts, yet the method still returns true.
        if (shareIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(chooser)
        }
        return true
    }
}
