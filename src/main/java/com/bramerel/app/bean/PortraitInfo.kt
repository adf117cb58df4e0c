package com.bramerel.app.bean

import java.io.Serializable

/** A cut-out portrait: its bounds in the photo, the cut-out file and the original photo. */
class PortraitInfo(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
    val pathClip: String,
    val pathOrigin: String
) : Serializable
