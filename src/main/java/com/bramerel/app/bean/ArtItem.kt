package com.bramerel.app.bean

/** A page of materials from the photo-editor API: its categories and whether more pages follow. */
open class ArtItem {
    val category_list: List<CategoryListBean>? = null
    val has_next: Boolean? = null
}
