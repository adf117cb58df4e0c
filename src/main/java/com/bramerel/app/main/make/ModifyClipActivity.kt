/*
 * Shows a single image on a screen of its own. start and intent put both paths into the extras,
 * and onCreate decodes the clip path, or the origin path when the clip extra is null.
 */
package com.bramerel.app.main.make

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bramerel.app.utils.BitmapOps

/**
 * The manual cut-out editor in its plainest form: it shows the cut-out, or the original photo
 * when there is no cut-out yet.
 */
class ModifyClipActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_CLIP = "path_clip"
        const val EXTRA_ORIGIN = "path_origin"

        @JvmStatic
        fun start(context: Context, pathClip: String, pathOrigin: String) {
            context.startActivity(intent(context, pathClip, pathOrigin))
        }

        /**
         * Both extras are put even when null. A null clip extra reads back as null in onCreate,
         * and that is what makes the origin path the fallback.
         */
        fun intent(context: Context, pathClip: String?, pathOrigin: String?): Intent =
            Intent(context, ModifyClipActivity::class.java).putExtra(EXTRA_CLIP, pathClip).putExtra(EXTRA_ORIGIN, pathOrigin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = ImageView(this)
        // A missing or non-image file makes decodeFile return null, so the ImageView stays empty.
        // A clip path that is set but fails to decode does not fall back to the origin.
        image.setImageBitmap(BitmapOps.decodeFile(intent.getStringExtra(EXTRA_CLIP) ?: intent.getStringExtra(EXTRA_ORIGIN)))
        setContentView(image)
    }
}
