/*
 * Keeps its own list of JokeBean rows, fed by appendData and replaceData, and hands each row's
 * binding to a JokeBinder obtained through UtilsClassLoader.
 */
package app.joke

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseListAdapter
import app.common.UtilsClassLoader
import app.databinding.ItemJokeListBinding
import cm.largeboard.HApplication
import cm.largeboard.bean.JokeBean
import h.n.a.q.d.c.b

class JokeAdapter() : BaseListAdapter<b, JokeBean>() {
    private val TYPE_NORMAL = 1
    private val TYPE_ALT = 2

    private val jokeBinder : JokeBinder = UtilsClassLoader.loadInstance(HApplication.requireInstance().applicationContext, JokeBinderImpl::class.java, "JokeViewHolderImpl")
    /**
     * The only data source for getItemCount and onBindViewHolder; both mutators end with a full
     * notifyDataSetChanged.
     */
    private val dataList: MutableList<JokeBean> = ArrayList()

    fun appendData(data: List<JokeBean>) {
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    fun replaceData(data: List<JokeBean>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): b {
        val binding = ItemJokeListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return JokeViewHolder(binding)
    }

    override fun onBindViewHolder(holder: b, position: Int) {
        // The cast holds because onCreateViewHolder returns only JokeViewHolder, whatever viewType
        // is.
        val binding = (holder as JokeViewHolder).binding
        // If the binder calls the callback, the row at the position captured here is redrawn with
        // payload 0.
        jokeBinder.bind(dataList[position], binding) {
            notifyItemChanged(position, 0)
        }
    }

    override fun getItemCount(): Int = dataList.size
}
