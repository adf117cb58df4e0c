/*
 * Lets the user pick a photo for a photo-editor feature from two pages in a ViewPager: a
 * three-column photo grid and a folder list. PageAdapter builds each page as a RecyclerView. The
 * AlbumView service scans the device and calls back into reset. reset refills the photos and
 * folders lists that PhotoAdapter and FolderAdapter read. A folder tap swaps that folder's photos
 * into the grid. A photo tap sets the result, may open the edit or cut screen, and finishes; the
 * take-photo tile opens the camera instead.
 */
package com.bramerel.app.main.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.album.AlbumView
import app.album.PhotoSelectCallback
import app.analytics.PhotoEvents
import app.camera.CameraLauncher
import app.common.ShowMode
import app.databinding.ActivityAlbumBinding
import app.databinding.ItemAlbumBinding
import app.registry.ServiceRegistry
import com.bramerel.app.R
import com.bramerel.app.bean.PhotoAd
import com.bramerel.app.bean.PhotoTakePic
import com.bramerel.app.bean.PhotoTitle
import com.bramerel.app.main.dialog.SelectGuideDialog
import com.bramerel.app.main.image.ImageEditActivity
import com.bramerel.app.main.make.MakePictureActivity
import com.bramerel.app.utils.BitmapOps
import com.google.android.material.tabs.TabLayoutMediator
import com.huantansheng.easyphotos.models.album.entity.AlbumItem
import com.huantansheng.easyphotos.models.album.entity.Photo

/**
 * The album: the camera folder's photos under date headers with the take-photo tile, and the
 * folders. A chosen photo goes back to the feature as the result (EXTRA_PATH, EXTRA_MODE).
 */
open class AlbumActivity : AppCompatActivity(), PhotoSelectCallback {
    companion object {
        const val EXTRA_MODE = "show_mode"
        const val EXTRA_CAMERA = "show_camera"
        const val EXTRA_GUIDE = "show_guide"
        const val EXTRA_PATH = "photo_path"

        /**
         * launch never shows the guide dialog. Use launchWithOptions when the guide is needed.
         */
        fun launch(context: Activity, mode: ShowMode, showCamera: Boolean) {
            launchWithOptions(context, mode, showCamera, false)
        }

        /**
         * The mode is written as a Serializable extra, and onPhotoClicked reads it back with
         * getSerializableExtra. All three extras are always written here.
         */
        fun launchWithOptions(context: Context, mode: ShowMode, showCamera: Boolean, showGuide: Boolean) {
            context.startActivity(
                Intent(context, AlbumActivity::class.java)
                    .putExtra(EXTRA_MODE, mode)
                    .putExtra(EXTRA_CAMERA, showCamera)
                    .putExtra(EXTRA_GUIDE, showGuide)
            )
        }
    }

    lateinit var binding: ActivityAlbumBinding
    /**
     * The service is fetched from ServiceRegistry when the activity object is constructed, before
     * onCreate runs.
     */
    private val albumView: AlbumView = ServiceRegistry.getInstance().get(AlbumView::class.java)
    private val camera = CameraLauncher()
    /**
     * These are the lists the adapters and the span lookup read. Every change to them shown here
     * is followed by notifyDataSetChanged.
     */
    val photos = mutableListOf<Photo>()
    val folders = mutableListOf<AlbumItem>()
    /**
     * Each adapter is created once and handed to its page, so a data refresh reaches the list no
     * matter when the page was built.
     */
    private val photoAdapter = PhotoAdapter()
    private val folderAdapter = FolderAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlbumBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.imageBack.setOnClickListener { finish() }
        binding.viewPager.adapter = PageAdapter()
        val titles = intArrayOf(R.string.album_tab_photos, R.string.album_tab_folders)
        // titles is indexed by page position: 0 is photos and 1 is folders, which matches
        // PageAdapter's two pages.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        // The observer is registered before startScanAlbum below, so callbacks from that scan have
        // a receiver.
        albumView.observe(this, this)
        if (intent.getBooleanExtra(EXTRA_GUIDE, false)) {
            // Posted: a CMDialog shows only once the screen is at least CREATED.
            binding.root.post { SelectGuideDialog(this).show() }
        }
        PhotoEvents.onShow()
        albumView.startScanAlbum(true)
    }

    override fun reset() {
        // EXTRA_CAMERA is passed to AlbumView to build the preview list, and it counts as true
        // when the extra is absent.
        showPhotos(albumView.getPreviewPhotos(intent.getBooleanExtra(EXTRA_CAMERA, true)))
        folders.clear()
        folders.addAll(albumView.getAlbumItemList())
        folderAdapter.notifyDataSetChanged()
    }

    /**
     * Any selection callback simply rebuilds both lists from AlbumView. The list passed in is not
     * used.
     */
    override fun onPhotosSelected(portraits: List<Photo>) {
        reset()
    }

    /**
     * The same list object is replaced in place, because the adapter and the span lookup hold on
     * to photos itself.
     */
    private fun showPhotos(list: List<Photo>) {
        photos.clear()
        photos.addAll(list)
        photoAdapter.notifyDataSetChanged()
    }

    /** A photo just taken: shown first, after the take-photo tile. */
    fun addPhoto(photo: Photo) {
        // indexOfFirst gives -1 when there is no tile, so the photo goes to index 0. When the tile
        // is at 0, the photo lands at 1.
        val tile = photos.indexOfFirst { it is PhotoTakePic }
        photos.add(tile + 1, photo)
        photoAdapter.notifyDataSetChanged()
    }

    fun onPhotoClicked(photo: Photo) {
        // Headers and ad slots ignore taps. Only the tile and real photos act.
        when (photo) {
            is PhotoTakePic -> {
                PhotoEvents.clickFrom = "album"
                PhotoEvents.onClick(PhotoEvents.CAMERA)
                camera.launchCamera(this)
            }
            is PhotoTitle, is PhotoAd -> Unit
            else -> {
                PhotoEvents.clickFrom = "album"
                PhotoEvents.onClick(PhotoEvents.IMAGE)
                // The ShowMode that launch stored is passed back unchanged in the result.
                val mode = intent.getSerializableExtra(EXTRA_MODE)
                setResult(RESULT_OK, Intent().putExtra(EXTRA_PATH, photo.path).putExtra(EXTRA_MODE, mode))
                // The edit feature goes on to the edit screen with the chosen photo, the cut-out to
                // the layer editor, which cuts the person out of it.
                if (mode == ShowMode.EDIT) ImageEditActivity.start(this, photo.path)
                // For any mode other than EDIT or CUT neither screen opens, and only the result is
                // set.
                if (mode == ShowMode.CUT) MakePictureActivity.startCut(this, photo.path)
                // Finishing after the next screen starts takes the album off the back stack.
                finish()
            }
        }
    }

    fun onFolderClicked(item: AlbumItem) {
        // The folder is recorded in AlbumView, its photos go into the grid, and the pager switches
        // to the photos page.
        albumView.setCurrentAlbumItem(item)
        showPhotos(item.photos)
        binding.viewPager.currentItem = 0
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view)

    private inner class PageAdapter : RecyclerView.Adapter<Holder>() {
        /**
         * The number of pages is fixed at two: page 0 is the photo grid and page 1 is the folder
         * list.
         */
        override fun getItemCount() = 2
        /**
         * Each position has its own view type, so the pager never reuses the grid's holder for the
         * folder page or the other way round.
         */
        override fun getItemViewType(position: Int) = position
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val list = RecyclerView(parent.context)
            list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            if (viewType == 0) {
                val grid = GridLayoutManager(parent.context, 3)
                grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // Date headers span all three columns and photos take one each. Example: a
                    // header followed by four photos lays out as a full-width header row, a row of
                    // three and a row of one.
                    override fun getSpanSize(position: Int) = if (photos[position] is PhotoTitle) 3 else 1
                }
                list.layoutManager = grid
                list.adapter = photoAdapter
            } else {
                list.layoutManager = LinearLayoutManager(parent.context)
                list.adapter = folderAdapter
            }
            return Holder(list)
        }
        /**
         * Nothing is bound here, because each page's list is wired once when it is created.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) = Unit
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = photos.size
        /**
         * Type 1 is a date header row and type 0 is a photo-sized cell.
         */
        override fun getItemViewType(position: Int) = if (photos[position] is PhotoTitle) 1 else 0
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // The cell height is a third of the screen width, e.g. 360 pixels on a screen 1080
            // pixels wide. Cells come out about square when the grid spans the screen.
            val size = parent.resources.displayMetrics.widthPixels / 3
            // The header padding is given in raw pixels, not in dp.
            val view: View = if (viewType == 1) TextView(parent.context).apply { setPadding(24, 16, 24, 16) }
            else TextView(parent.context).apply {
                gravity = Gravity.CENTER
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            }
            return Holder(view)
        }
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val photo = photos[position]
            val cell = holder.itemView as TextView
            when (photo) {
                is PhotoTitle -> cell.text = photo.title
                is PhotoTakePic -> {
                    cell.setText(R.string.album_take_photo)
                    cell.setBackgroundResource(R.color.album_take_photo)
                }
                is PhotoAd -> cell.text = ""
                else -> {
                    cell.text = ""
                    // When the decode returns null, the cell is left with no background.
                    cell.background = BitmapOps.decodeSampled(photo.path, 8)?.let { android.graphics.drawable.BitmapDrawable(cell.resources, it) }
                }
            }
            // The listener is set again on every bind, so it captures the photo at this position
            // and not a recycled one.
            cell.setOnClickListener { onPhotoClicked(photo) }
        }
    }

    private inner class FolderAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = folders.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemAlbumBinding.inflate(layoutInflater, parent, false).root)
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = folders[position]
            // This wraps the existing row view in a new binding each time, instead of keeping the
            // binding in the holder.
            val row = ItemAlbumBinding.bind(holder.itemView)
            row.textFolderName.text = item.name
            row.textCount.text = item.photos.size.toString()
            // The folder's cover path is decoded while the row is bound, and a null result clears
            // the image.
            row.imageContent.setImageBitmap(BitmapOps.decodeSampled(item.coverImagePath, 8))
            holder.itemView.setOnClickListener { onFolderClicked(item) }
        }
    }
}
