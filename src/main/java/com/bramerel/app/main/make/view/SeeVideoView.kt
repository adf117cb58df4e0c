package com.bramerel.app.main.make.view

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bramerel.app.R

/** The lock over a VIP material: a blurred preview and a "watch a video to unlock" button. */
class SeeVideoView(context: Context) : FrameLayout(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.view_see_video, this, true)
    }

    fun setOnSeeVideoListener(listener: () -> Unit) {
        findViewById<View>(R.id.btnSeeVideo).setOnClickListener { listener() }
    }

    fun setPreviewBitmap(bitmap: Bitmap?) {
        findViewById<ImageView>(R.id.ivPreview).setImageBitmap(bitmap)
    }

    fun startPreview() {
        alpha = 0f
        animate().alpha(1f).setDuration(300).start()
    }
}
