/*
 * Runnable that asks the activity to refresh the layer for one edit step.
 */
package com.bramerel.app.main.make

import app.kit.core.manager.edit.history.EditStep

internal class LayerRefreshTask(
    private val item: EditStep,
    private val activity: MakePictureActivity
) : Runnable {
    override fun run() {
        MakePictureActivity.refreshLayer(activity, item)
    }
}
