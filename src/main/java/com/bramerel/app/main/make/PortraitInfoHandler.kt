/*
 * Callback taking nullable portrait info; its body does nothing with it.
 */
package com.bramerel.app.main.make

import com.bramerel.app.bean.PortraitInfo

object PortraitInfoHandler : (PortraitInfo?) -> Unit {
    override fun invoke(info: PortraitInfo?) {}
}
