package com.bramerel.app.bean

/** A material category and its groups. */
class CategoryListBean {
    var category_id: Int? = null
    var category_name: String? = null
    var group_list: List<HotGroupBean>? = null
}
