package com.bramerel.app.bean

/** A group of pictures; categoryName is stamped by the screen that lists it. */
class HotGroupBean {
    var group_id: Long? = null
    var group_name: String? = null
    var cover_id: Long? = null
    var pic_list: List<ZenmeLorBean>? = null
    var categoryName: String? = null
}
