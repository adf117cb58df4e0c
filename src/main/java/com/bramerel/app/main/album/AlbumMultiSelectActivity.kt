package com.bramerel.app.main.album

import android.content.Context
import android.content.Intent

/** The album for features that take several photos (puzzle). */
class AlbumMultiSelectActivity : AlbumActivity() {
    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, AlbumMultiSelectActivity::class.java))
        }
    }
}
