package app.base

import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over rows of type T.
 */
abstract class BaseListAdapter<VH : RecyclerView.ViewHolder, T> : RecyclerView.Adapter<VH>()
