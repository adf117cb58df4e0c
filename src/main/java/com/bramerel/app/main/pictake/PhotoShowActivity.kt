package com.bramerel.app.main.pictake

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumView
import app.album.PhotoSelectCallback
import app.registry.ServiceRegistry
import com.bramerel.app.utils.BitmapOps
import com.huantansheng.easyphotos.models.album.entity.Photo

/** The photos screen that the camera's album button opens: the device's photos, as the album manager scans them. */
class PhotoShowActivity : AppCompatActivity(), PhotoSelectCallback {
    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, PhotoShowActivity::class.java))
        }
    }

    private val albumView: AlbumView = ServiceRegistry.getInstance().get(AlbumView::class.java)
    val photos = mutableListOf<Photo>()
    private val adapter = PhotoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        setContentView(list)
        albumView.observe(this, this)
        albumView.startScanAlbum(true)
    }

    override fun reset() {
        photos.clear()
        photos.addAll(albumView.getAllPhotos())
        adapter.notifyDataSetChanged()
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class PhotoAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = photos.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.resources.displayMetrics.widthPixels / 3)
        })
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.itemView.background = BitmapOps.decodeSampled(photos[position].path, 8)?.let { BitmapDrawable(holder.itemView.resources, it) }
        }
    }
}
