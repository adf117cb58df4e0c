/*
 * Closes the given popup window when invoked as a callback.
 */
package com.bramerel.app.main.make

import android.widget.PopupWindow

internal class DismissPopupAction(
    private val window: PopupWindow
) : () -> Unit {
    override fun invoke() {
        window.dismiss()
    }
}
