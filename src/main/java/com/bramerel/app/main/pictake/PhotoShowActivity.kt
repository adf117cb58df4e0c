package com.bramerel.app.main.pictake

import android.content.Context
import android.content.Intent
import com.bramerel.app.main.album.AlbumActivity

/** The photos screen that the camera's album button opens: the album, with no feature to go back to. */
class PhotoShowActivity : AlbumActivity() {
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, PhotoShowActivity::class.java))
        }
    }
}
