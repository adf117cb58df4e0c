/*
 * Orders layers by descending zIndex: given zIndex 3 and 1, the 3 sorts first.
 */
package com.bramerel.app.main.make

import app.kit.core.make.edit.layer.MpLayerItem

internal class LayerComparator : Comparator<MpLayerItem> {
    override fun compare(a: MpLayerItem, b: MpLayerItem): Int {
        return b.zIndex - a.zIndex
    }
}
