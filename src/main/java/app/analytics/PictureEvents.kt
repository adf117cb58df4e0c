/*
 * Logs picture-screen events under the picture category by passing an event name and an optional
 * JSONObject to EventTracker.logEvent. The click and show pairs for carousel, background and cover
 * items send the item's name, pic_id and lock. The rest send a single field or no payload.
 */
package app.analytics

import app.lib.utils.EventTracker
import org.json.JSONObject

/**
 * 图片相关埋点事件
 */
object PictureEvents {
    const val CATEGORY = "picture"

    /**
     * org.json's put removes the key when given null, so a null group name, id or lock is absent
     * from the payload rather than sent as null.
     */
    fun onCarouselClick(groupName: String?, picId: Long?, lock: Int?, position: Int, page: Int) {
        EventTracker.logEvent(
            CATEGORY, "carousel_click", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    fun onCarouselShow(groupName: String?, picId: Long?, lock: Int?, position: Int, page: Int) {
        EventTracker.logEvent(
            CATEGORY, "carousel_show", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    /**
     * Events with no detail pass null as the payload instead of an empty object.
     */
    fun onHot() {
        EventTracker.logEvent(CATEGORY, "hot", null)
    }

    /**
     * The type string is passed through unchecked, so any value becomes the payload's type field.
     */
    fun onAdd(type: String) {
        EventTracker.logEvent(CATEGORY, "add", JSONObject().put("type", type))
    }

    /**
     * Here the first field is sent as category_name, not group_name as in the carousel and cover
     * events.
     */
    fun onBackgroupClick(categoryName: String?, picId: Long?, lock: Int?) {
        EventTracker.logEvent(
            CATEGORY, "backgroup_click", JSONObject()
                .put("category_name", categoryName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    /**
     * The event argument defaults to default when the caller leaves it out, and it is sent under
     * the key event.
     */
    fun onBackgroupShow(
        categoryName: String?,
        picId: Long?,
        lock: Int?,
        event: String = "default"
    ) {
        EventTracker.logEvent(
            CATEGORY, "backgroup_show", JSONObject()
                .put("category_name", categoryName)
                .put("pic_id", picId)
                .put("lock", lock)
                .put("event", event)
        )
    }

    fun onBlur() {
        EventTracker.logEvent(CATEGORY, "blur", null)
    }

    fun onMain() {
        EventTracker.logEvent(CATEGORY, "main", null)
    }

    fun onComic() {
        EventTracker.logEvent(CATEGORY, "comic", null)
    }

    fun onCoverClick(groupName: String?, picId: Long?, lock: Int?) {
        EventTracker.logEvent(
            CATEGORY, "cover_click", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
        )
    }

    /**
     * Unlike onBackgroupShow, the event argument is sent under the key type, so a call with no
     * argument logs type default.
     */
    fun onCoverShow(
        groupName: String?,
        picId: Long?,
        lock: Int?,
        event: String = "default"
    ) {
        EventTracker.logEvent(
            CATEGORY, "cover_show", JSONObject()
                .put("group_name", groupName)
                .put("pic_id", picId)
                .put("lock", lock)
                .put("type", event)
        )
    }

    fun onCutout() {
        EventTracker.logEvent(CATEGORY, "cutout", null)
    }

    fun onEdit() {
        EventTracker.logEvent(CATEGORY, "edit", null)
    }

    fun onExit(type: String) {
        EventTracker.logEvent(CATEGORY, "exit", JSONObject().put("type", type))
    }

    fun onGroupPhoto() {
        EventTracker.logEvent(CATEGORY, "group_photo", null)
    }

    fun onMe() {
        EventTracker.logEvent(CATEGORY, "me", null)
    }

    fun onPuzzle() {
        EventTracker.logEvent(CATEGORY, "puzzle", null)
    }

    fun onRefresh(page: Int) {
        EventTracker.logEvent(CATEGORY, "refresh", JSONObject().put("page", page))
    }

    fun onReplace() {
        EventTracker.logEvent(CATEGORY, "replace", null)
    }

    fun onShow() {
        EventTracker.logEvent(CATEGORY, "show", null)
    }

    fun onVideo() {
        EventTracker.logEvent(CATEGORY, "video", null)
    }
}
