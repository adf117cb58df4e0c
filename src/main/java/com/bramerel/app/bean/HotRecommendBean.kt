package com.bramerel.app.bean

/** Recommended groups of the photo-editor API. */
class HotRecommendBean {
    var group_list: List<HotGroupBean>? = null
    var has_next: Boolean? = null
}
