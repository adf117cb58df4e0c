package com.bramerel.app.bean

/** The server's state of one picture: liked and report flags. */
class PicDetail {
    var pic_id: Long? = null
    var like: Int? = null
    var report: Int? = null
}
