package com.bramerel.app.bean

/** Envelope of the photo-editor API: code (1 = ok), message and data. */
class HttpBean<T> {
    var code: Int? = null
    var msg: String? = null
    var data: T? = null
}
