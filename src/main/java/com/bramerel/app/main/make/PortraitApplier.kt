/*
 * Attaches portrait info to each layer it receives, then asks the activity to apply the portrait
 * to that layer.
 */
package com.bramerel.app.main.make

import app.kit.core.make.edit.layer.MpLayerItem
import com.bramerel.app.bean.PortraitInfo

internal class PortraitApplier(
    private val info: PortraitInfo,
    private val activity: MakePictureActivity
) : (MpLayerItem) -> Unit {
    override fun invoke(it: MpLayerItem) {
        it.setPortraitInfo(info)
        MakePictureActivity.applyPortrait(activity, it)
    }
}
