package com.bramerel.app.util

import com.bramerel.app.bean.ZenmeLorBean

/** Whether a material is locked (VIP): its lock flag is 1. */
object LockUtils {
    fun isLocked(type: Int, bean: ZenmeLorBean?): Boolean = bean?.lock == 1
}
