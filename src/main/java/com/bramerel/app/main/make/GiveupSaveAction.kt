/*
 * Closes the give-up dialog, then triggers saving by clicking the top bar's save text; when either
 * view is missing, only the dismissal happens.
 */
package com.bramerel.app.main.make

import android.widget.TextView
import com.bramerel.app.R
import com.bramerel.app.main.make.view.MPTopControlBar

internal class GiveupSaveAction(
    private val dialog: GiveupDialog,
    private val activity: MakePictureActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        val textView = activity.findViewById<MPTopControlBar>(R.id.topControlBar)?.findViewById<TextView>(R.id.textSave)
        textView?.performClick()
    }
}
