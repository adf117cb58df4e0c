/*
 * Shows a person cut-out screen: the photo named in the intent is previewed, decoded at about
 * screen size and sent to an asynchronous segmentation detector while a loading animation plays.
 * On success, an IO coroutine saves the foreground as a rotated temporary image and shows its
 * processed mask over the preview. The saved image is then scanned for the portrait's bounds to
 * build a PortraitInfo. That result is held back until the animation has run for at least
 * MIN_LOADING_MS, then either returned to the caller or handed to ModifyClipActivity, depending on
 * the goto_modify extra. A zero-length file, an undecodable bitmap, a detector error or an image
 * without bounds leads to onClipFailed.
 */
package com.bramerel.app.main.make

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.liveData
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bramerel.app.R
import app.analytics.CutoutAnalytics
import com.bramerel.app.bean.PortraitInfo
import app.album.ImageSaver
import com.bramerel.app.main.make.process.ImageProcessor
import com.bramerel.app.util.show
import com.bramerel.app.utils.BitmapOps
import com.bramerel.app.utils.FileUtils
import app.vision.VisionFactory
import gartavik.ImageSegmentationDetector
import gartavik.SegmentationOptions
import gartavik.SegmentationResult
import java.io.File
import kotlinx.coroutines.Dispatchers
import lib.common.utils.DisplayUtils
import app.lib.utils.EventJson
import app.lib.utils.EventTracker
import org.json.JSONObject
import vision.camera.AppContext
import vision.camera.Frame

/**
 * 人物抠图页
 */
class ClipHumanBodyActivity : AppCompatActivity(R.layout.activity_clip_human_body) {
    /**
     * Pending delayed postResult, kept so onDestroy can remove it from the animation view's queue.
     */
    private var runnableDelayResult: java.lang.Runnable? = null

    companion object {
        /**
         * @param path 文件的绝对路径
         */
        @JvmStatic
        fun launchClip(context: Context, path: String) {
            val intent = Intent(context, ClipHumanBodyActivity::class.java)
            if (context !is Activity) {
                // 如果context是Activity, 不需要这个flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Both launchers pass the photo under path_photo, which pathOrigin reads back.
            intent.putExtra("path_photo", path)
            // An Activity gets the PortraitInfo back through onActivityResult.
            if (context is Activity) context.startActivityForResult(intent, 0) else context.startActivity(intent)
        }

        @JvmStatic
        fun launchModify(context: Context, path: String) {
            val intent = Intent(context, ClipHumanBodyActivity::class.java)
            if (context !is Activity) {
                // 如果context是Activity, 不需要这个flag
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // goto_modify makes postResult open ModifyClipActivity instead of returning a result
            // to the caller.
            intent.putExtra("goto_modify", true)
            intent.putExtra("path_photo", path)
            context.startActivity(intent)
        }

        /**
         * 至少显示的loading时长.
         */
        const val MIN_LOADING_MS = 2000

    }

    /**
     * 是否跳转到modify页面
     */
    private val goToModify by lazy { intent.getBooleanExtra("goto_modify", false) }

    /**
     * 原图的路径
     */
    private val pathOrigin by lazy { intent.getStringExtra("path_photo") }

    /**
     * 抠图失败时, 是否需要跳到手动抠图页
     */
    private val toDiyClip by lazy { intent.getBooleanExtra("to_diy_clip", true) }

    /**
     * Opens the manual clip screen; its result is forwarded to whatever callbackModifyClipResult
     * holds at that moment.
     */
    private lateinit var modifyClipLauncher: ActivityResultLauncher<SourceClip>

    /**
     * No-op until onClipFailed replaces it with a handler that posts a returned result or backs
     * out.
     */
    private var callbackModifyClipResult: (result: PortraitInfo?) -> Unit = {}

    /**
     * Frame built from the decoded bitmap; onDestroy recycles its bitmap.
     */
    private var frame: Frame? = null
    private var seg: SegmentationResult? = null

    /**
     * Set by showLoading; dealResult measures the elapsed loading time from it.
     */
    private var timeStart = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered at the very start because the Activity Result API requires registration
        // before the activity is started, and clip may already call onClipFailed, which launches
        // it, during this method.
        modifyClipLauncher = registerForActivityResult(ModifyClipContract()) {
            callbackModifyClipResult(it)
        }
        if (pathOrigin.isNullOrBlank() || !File(pathOrigin).exists()) {
            ImageSaver.showToast(getString(R.string.picture_not_exist))
            finish()
            return
        }
        // Glide skips its memory cache and writes nothing to disk, so the preview is read from the
        // file each time.
        val options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(this).load(pathOrigin).apply(options).into(findViewById<ImageView>(R.id.imagePreview))
        try {
            // Exceptions thrown while setting up the cut-out are shown as a toast and treated as a
            // failed clip; detection results themselves arrive later through listeners.
            clip(pathOrigin)
        } catch (e: Exception) {
            e.message?.let { ImageSaver.showToast(it) }
            onClipFailed()
        }
        // Called after clip, so timeStart marks the moment detection was started rather than when
        // the activity was created.
        showLoading()
    }

    private fun getTempImgDir(): String {
        val temp = cacheDir.absolutePath + File.separator + "clipTempDir"
        FileUtils.ensureDir(temp)
        return temp
    }

    private fun clip(path: String?) {
        if (path == null) {
            return
        }
        val file = File(path)
        // A missing or zero-length file, like a bitmap below that does not decode, fails the cut-out.
        if (!file.exists() || file.length() <= 0) {
            onClipFailed()
            return
        }


        val options = SegmentationOptions.Builder()
                .setEnabled(false)
                .setMode(0)
                .setLevel(0)
                .build()
        val analyzer: ImageSegmentationDetector? = VisionFactory.create(AppContext.initialize(this)).createImageSegmentationAnalyzer(options)
        val exif = BitmapOps.readExif(path)
        val exifInfo = if (exif == null) "" else exif.toString()
        // The orientation is logged below and later used to rotate both the saved foreground and
        // its mask.
        val orientation = BitmapOps.getOrientation(path)

        val jsonObject = JSONObject()
        EventJson.put(jsonObject, "msg", exifInfo)
        EventJson.put(jsonObject, "orientation", orientation.toString())
        EventTracker.trackEvent("clip", "bitmap", jsonObject)
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)

        /**
         * 生成bitmap
         */
        val bitmap = BitmapOps.decodeSampled(
                path,
                screenWidth,
                screenHeight
        )
        // 生成frame
        bitmap?.let { bitmap ->
            val frame = Frame.Builder().setBitmap(bitmap).build()
            this.frame = frame
            if (analyzer != null) {
                analyzer.detectAsync(frame)
                        .addOnSuccessListener { result ->
                            seg = result
                            val cloneBitmap = result.foreground
                            val foregroundMask = result.background
                            // The liveData builder runs saving and mask processing on
                            // Dispatchers.IO and delivers the emitted path to the observer on the
                            // main thread while the activity is at least started.
                            liveData<String?>(Dispatchers.IO) {
                                var tempImgPath: String? = null
                                // An invalid foreground leaves tempImgPath null, which the
                                // observer treats as a failure.
                                if (!BitmapOps.isInvalid(cloneBitmap)) {
                                    tempImgPath = ImageSaver
                                            .saveRotatedBitmap(this@ClipHumanBodyActivity, cloneBitmap, orientation)
                                    // Orientation 0 means the mask is used as is; otherwise it is
                                    // rotated to match the saved foreground.
                                    val rotatedForegroundMask = if (orientation != 0) {
                                        BitmapOps.rotateBitmap(foregroundMask, orientation)
                                    } else {
                                        foregroundMask
                                    }
                                    val foregroundImage = if (rotatedForegroundMask != null) {
                                        ImageProcessor.instance.process(rotatedForegroundMask)
                                    } else {
                                        null
                                    }
                                    if (foregroundImage != null) {
                                        // This code runs in the IO coroutine, so the view update
                                        // is posted to the UI thread.
                                        runOnUiThread {
                                            findViewById<ImageView>(R.id.imageForeground).setImageBitmap(foregroundImage)
                                        }
                                    }
                                }
                                emit(tempImgPath)
                            }
                                    .observe(this@ClipHumanBodyActivity,
                                            Observer { path ->
                                                if (path != null) {
                                                    dealResult(path)
                                                } else {
                                                    onClipFailed()
                                                }
                                                // The analyzer is stopped after each result, whether
                                                // the cut-out succeeded or not.
                                                stopAnalyze(analyzer)
                                            })
                        }
                        .addOnFailureListener { exception ->
                            if (exception != null) {
                                // Only a non-null exception triggers onClipFailed; the analyzer is
                                // stopped in both cases.
                                exception.printStackTrace()
                                onClipFailed()
                            }
                            stopAnalyze(analyzer)
                        }
            }
        } ?: onClipFailed()
    }

    /**
     * 结果处理
     */
    private fun dealResult(filePath: String?) {
        if (filePath == null) {
            onClipFailed()
            return
        }
        EventTracker.logEvent("xct", "path:$filePath")
        liveData<PortraitInfo?>(Dispatchers.IO) {
            val portraitFrame = BitmapOps.decodeFile(filePath)
            // portraitBounds yields four ints, passed in order as PortraitInfo's first four
            // arguments; null means no portrait area was found.
            val portraitBounds: IntArray? = BitmapOps.portraitBounds(portraitFrame)
            if (portraitBounds == null) {
                emit(null)
            } else {
                // With no origin path the emitted value is null, which the observer also treats as
                // a failure.
                emit(pathOrigin?.let {
                    PortraitInfo(portraitBounds[0],
                            portraitBounds[1],
                            portraitBounds[2],
                            portraitBounds[3],
                            filePath,
                            it)
                })
                BitmapOps.recycle(portraitFrame)
            }
        }
                .observe(this@ClipHumanBodyActivity,
                        Observer { portraitInfo ->
                            if (portraitInfo != null) {
                                // Example: if the result arrives 700 ms after showLoading, the
                                // post is delayed by 2000 - 700 = 1300 ms; at 2500 ms it is posted
                                // at once.
                                val elapsed = System.currentTimeMillis() - timeStart
                                if (elapsed >= MIN_LOADING_MS) {
                                    postResult(portraitInfo)
                                } else {
                                    runnableDelayResult = Runnable {
                                        postResult(portraitInfo)
                                    }
                                    // Posting on the animation view lets onDestroy remove the
                                    // runnable from the same view.
                                    findViewById<LottieAnimationView>(R.id.lottieView).postDelayed(runnableDelayResult, MIN_LOADING_MS - elapsed)
                                }
                            } else {
                                onClipFailed()
                            }
                        })
    }

    /**
     * 抠图失败
     */
    private fun onClipFailed() {
        // toDiyClip defaults to true when the extra is absent, so the manual clip screen is the
        // usual fallback.
        if (toDiyClip) {
            // 跳转到抠图页
            CutoutAnalytics.setFromPage("main_fail")
            // Set before launching so the manual clip's result is handled here: a PortraitInfo is
            // posted, null backs out.
            callbackModifyClipResult = { result ->
                if (result != null) {
                    postResult(result)
                } else {
                    onBackPressed()
                }
            }
            modifyClipLauncher.launch(SourceClip(pathOrigin, null))
        } else {
            // Without manual clipping the caller still gets a result, with zero bounds and the
            // original photo path.
            pathOrigin?.let { pathOrigin ->
                postResult(PortraitInfo(0, 0, 0, 0, "", pathOrigin))
                return
            }
            onBackPressed()
        }
    }

    private fun postResult(result: PortraitInfo?) {
        // Stops the animation before leaving, in both branches.
        hideLoading()
        if (goToModify) {
            if (result == null || pathOrigin == null) {
                return
            }
            ModifyClipActivity.start(this@ClipHumanBodyActivity, result.pathClip, pathOrigin!!)
            finish()
        } else {
            val resultIntent = Intent()
            // The PortraitInfo goes back under the same path_photo key that carried the input
            // path.
            resultIntent.putExtra("path_photo", result)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun showLoading() {
        findViewById<LottieAnimationView>(R.id.lottieView).show()
        findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
        timeStart = System.currentTimeMillis()
    }

    private fun hideLoading() {
        findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
    }

    private fun stopAnalyze(analyzer: ImageSegmentationDetector) {
        try {
            // Exceptions from stop are ignored so result handling in the listeners continues.
            analyzer.stop()
        } catch (e: Exception) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    override fun onDestroy() {
        // Removing the pending runnable keeps postResult from running after the activity is
        // destroyed.
        runnableDelayResult?.let {
            findViewById<LottieAnimationView>(R.id.lottieView).removeCallbacks(it)
        }
        if (findViewById<LottieAnimationView>(R.id.lottieView).isAnimating) {
            findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
        }
        // Recycles the bitmap decoded in clip, held through the frame.
        frame?.let {
            BitmapOps.recycle(it.bitmap)
        }
        super.onDestroy()
    }
}
