/*
 * Callback pair for filter events: a load notice and a boolean result.
 */
package app.filter

interface FilterCallback {
    fun onLoaded()
    fun onResult(result: Boolean)
}
