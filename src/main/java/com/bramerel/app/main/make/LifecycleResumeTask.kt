/*
 * Runnable that stops editing on a layer, but only while the activity is at least resumed.
 */
package com.bramerel.app.main.make

import androidx.lifecycle.Lifecycle
import app.kit.core.make.edit.layer.EditableLayerItem
import app.kit.core.make.edit.layer.MpLayerItem

internal class LifecycleResumeTask(
    private val item: MpLayerItem,
    private val activity: MakePictureActivity
) : Runnable {
    override fun run() {
        // The item must be an EditableLayerItem, otherwise the cast throws.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            (item as EditableLayerItem).setEditing(false)
        }
    }
}
