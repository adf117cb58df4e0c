package com.bramerel.app.util

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A plain view holder for lists whose rows bind themselves. */
open class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
