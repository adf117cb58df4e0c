/*
 * Callback with no arguments, fired after the state has changed.
 */
package app.level.listener

interface StateListener {
    fun onStateChanged()
}
