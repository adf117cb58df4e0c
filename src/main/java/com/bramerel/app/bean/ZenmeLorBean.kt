package com.bramerel.app.bean

/** One material picture: id, url, lock flag (1 = locked) and the group it was listed under. */
class ZenmeLorBean {
    var pic_id: Long? = null
    var pic_url: String? = null
    var lock: Int? = null
    var group_name: String? = null

    @Transient
    var group: HotGroupBean? = null
}
