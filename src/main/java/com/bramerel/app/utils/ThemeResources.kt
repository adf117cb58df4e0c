package com.bramerel.app.utils

import com.bramerel.app.R

/**
 * The editor's theme: the selected colour (a colour resource id) and the icons of selected tools.
 */
object ThemeResources {
    @JvmField
    val instance = this

    fun getSelectedColor(): Int = R.color.colorModifySelect

    fun getSaturationIcon(): Int = R.drawable.edit_icon_saturation_sel

    fun getBrightnessIcon(): Int = R.drawable.edit_icon_edge_sel

    fun getContrastIcon(): Int = R.drawable.edit_icon_contrast_sel

    fun getIconRes(): Int = R.drawable.edit_icon_text

    fun getDialogBackgroundRes(): Int = R.drawable.bg_guide_dialog

    fun placeholderRes(): Int = R.drawable.icon_lock
}
