package com.bramerel.app.main.pictake

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.bramerel.app.main.album.AlbumActivity

/** The photos screen that the camera's album button opens: the album, going on to the camera's album's feature. */
class PhotoShowActivity : AlbumActivity() {
    companion object {
        fun start(context: Context?) {
            context ?: return
            val mode = (context as? Activity)?.intent?.getSerializableExtra(AlbumActivity.EXTRA_MODE)
            context.startActivity(Intent(context, PhotoShowActivity::class.java).putExtra(AlbumActivity.EXTRA_MODE, mode))
        }
    }
}
