package com.bramerel.app.main.pictake

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/** The photos screen that the camera's album button opens. */
class PhotoShowActivity : AppCompatActivity() {
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, PhotoShowActivity::class.java))
        }
    }
}
