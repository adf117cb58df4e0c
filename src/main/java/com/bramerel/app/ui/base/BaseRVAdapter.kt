package com.bramerel.app.ui.base

import androidx.recyclerview.widget.RecyclerView

/** A list adapter over its own copy of the items: refresh replaces them, setItems appends. */
abstract class BaseRVAdapter<VH : RecyclerView.ViewHolder, T>(datas: MutableList<T> = mutableListOf()) :
    RecyclerView.Adapter<VH>() {
    private val list: MutableList<T> = ArrayList(datas)

    fun items(): List<T> = list

    fun refresh(items: List<T>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    fun setItems(items: List<T>) {
        val start = list.size
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    override fun getItemCount(): Int = list.size
}
