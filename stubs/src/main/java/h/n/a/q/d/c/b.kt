// Stand-in for the obfuscated base ViewHolder (h.n.a.q.d.c.b) of the framework the joke rows
// extend: a plain RecyclerView.ViewHolder over its row view.
package h.n.a.q.d.c

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class b(itemView: View) : RecyclerView.ViewHolder(itemView)
