/*
 * Reports menu page events whose names come from the caller, with no data.
 */
package app.track

object MenuTracker : BaseTracker() {
    override fun getPageName(): String {
        return "menu"
    }

    fun reportClick(event: String) {
        track(event)
    }
}
