/*
 * Reads a string resource through the application context from ServiceRegistry, so callers need no
 * Context of their own.
 */
package com.bramerel.app.util

import app.registry.ServiceRegistry

object ResUtils {
    fun getString(resId: Int): String = ServiceRegistry.getAppContext().getString(resId)
}
