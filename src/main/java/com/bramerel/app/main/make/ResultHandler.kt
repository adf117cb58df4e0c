/*
 * Accepts an edit result, possibly null, and performs no action on it.
 */
package com.bramerel.app.main.make

import app.kit.core.make.edit.EditObject

object ResultHandler : (EditObject<*>?) -> Unit {
    override fun invoke(result: EditObject<*>?) {}
}
