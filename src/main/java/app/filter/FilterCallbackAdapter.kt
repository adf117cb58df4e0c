/*
 * Empty FilterCallback, so subclasses override only the method they need.
 */
package app.filter

open class FilterCallbackAdapter : FilterCallback {
    override fun onResult(result: Boolean) {

    }

    override fun onLoaded() {

    }
}
