/*
 * Builds a LiveData block that saves a bitmap through ImageSaver and emits the nullable string it
 * returns.
 */
package com.bramerel.app.main.make

import android.graphics.Bitmap
import androidx.lifecycle.LiveDataScope
import app.album.ImageSaver

@Suppress("unused")
internal fun saveViewImageSuspend(bitmap: Bitmap): suspend LiveDataScope<String?>.() -> Unit = {
    emit(ImageSaver.saveToCamera(bitmap))
}
