/*
 * Function wrapper that returns the edit steps recorded for an object type, or null when the map
 * has no entry for it.
 */
package com.bramerel.app.main.make

import app.kit.core.manager.edit.EditObjectType
import app.kit.core.manager.edit.history.EditStep

internal class LayerItemsLookup(
    private val map: Map<EditObjectType, List<EditStep>>
) : (EditObjectType) -> List<EditStep>? {
    override fun invoke(it: EditObjectType): List<EditStep>? {
        return map[it]
    }
}
