package com.bramerel.app.bean

import com.huantansheng.easyphotos.models.album.entity.Photo

/** The take-photo tile in the album's preview list. */
class PhotoTakePic : Photo(null, null, null, 0L, 0, 0, 0L, 0L, null)
