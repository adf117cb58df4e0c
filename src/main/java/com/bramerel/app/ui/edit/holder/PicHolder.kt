package com.bramerel.app.ui.edit.holder

import android.view.View
import android.widget.ImageView
import com.bramerel.app.R
import com.bramerel.app.util.EmptyHolder
import com.bramerel.app.view.BgItemView

/** One background in the grid: its picture, its lock mark and the cell around them. */
class PicHolder(view: View) : EmptyHolder(view) {
    fun picView(): BgItemView = itemView.findViewById(R.id.bg_item_view)

    fun coverImage(): ImageView = itemView.findViewById(R.id.cover)

    fun container(): View = itemView.findViewById(R.id.fl_root)
}
