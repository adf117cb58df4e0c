/*
 * Dialog callback that closes the give-up dialog, then ends editing through the activity.
 */
package com.bramerel.app.main.make

internal class GiveupConfirmAction(
    private val dialog: GiveupDialog,
    private val activity: MakePictureActivity
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        MakePictureActivity.finishEditing(activity)
    }
}
