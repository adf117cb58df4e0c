package com.bramerel.app.utils

import java.io.File

object FileUtils {
    /** Creates the directory (and its parents) when it does not exist yet. */
    @JvmStatic
    fun ensureDir(path: String) {
        File(path).mkdirs()
    }
}
