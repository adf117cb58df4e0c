/*
 * Adapts a Kotlin lambda to Runnable, calling it once per run.
 */
package com.bramerel.app.main.make

internal class RunnableAction(
    private val action: () -> Unit
) : Runnable {
    override fun run() {
        action()
    }
}
