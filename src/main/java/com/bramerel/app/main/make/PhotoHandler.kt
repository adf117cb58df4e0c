/*
 * Photo callback that accepts a nullable photo and does nothing with it.
 */
package com.bramerel.app.main.make

import com.huantansheng.easyphotos.models.album.entity.Photo

object PhotoHandler : (Photo?) -> Unit {
    override fun invoke(photo: Photo?) {}
}
