package com.bramerel.app.bean

import com.huantansheng.easyphotos.models.album.entity.AlbumItem
import com.huantansheng.easyphotos.models.album.entity.Photo

/** A date header in the album's photo lists. */
class PhotoTitle(val title: String, albumItem: AlbumItem) :
    Photo(title, null, null, 0L, 0, 0, 0L, 0L, null)
