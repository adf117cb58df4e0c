package com.bramerel.app.ui.edit.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bramerel.app.R
import com.scwang.smart.refresh.layout.api.RefreshLayout

/** One tab page of the background list: a grid in a load-more layout. */
class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun recyclerView(): RecyclerView = itemView.findViewById(R.id.recycler_view)

    fun refreshLayout(): RefreshLayout = itemView.findViewById<View>(R.id.refresh_layout) as RefreshLayout
}
