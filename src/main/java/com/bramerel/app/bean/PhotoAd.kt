package com.bramerel.app.bean

import com.huantansheng.easyphotos.models.album.entity.Photo

/** An ad slot in the album's preview list; index counts the slots from 1 (the list keeps no ad). */
class PhotoAd(index: Int) : Photo(null, null, null, 0L, 0, 0, 0L, 0L, null)
