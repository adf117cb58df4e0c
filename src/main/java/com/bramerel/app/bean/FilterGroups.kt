package com.bramerel.app.bean

/** A filter group: its id and the url of its filter file. */
class FilterGroups {
    var filter_id: Long? = null
    var filter_url: String? = null
}
