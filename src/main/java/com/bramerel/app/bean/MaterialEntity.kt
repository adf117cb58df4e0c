package com.bramerel.app.bean

import java.io.File

/** A local material package: its folder, its background file and an optional foreground file. */
class MaterialEntity(val path: String, val data: Data?) {
    class Data(val background: File, val foreground: File?)
}
