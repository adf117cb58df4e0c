/*
 * Declares the album module's contract: scan device media into an Album, switch between and
 * remember the current and previous AlbumItem, expose the selected, preview and all photos, and
 * publish changes to PhotoSelectCallback observers through ObservableSource.
 */
package app.album

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource
import com.huantansheng.easyphotos.models.album.entity.Album
import com.huantansheng.easyphotos.models.album.entity.AlbumItem
import com.huantansheng.easyphotos.models.album.entity.Photo

interface AlbumView : BaseModule, ObservableSource<PhotoSelectCallback> {
    fun startScanAlbum(force: Boolean, maxImagesSize : Long = Long.MAX_VALUE) : Boolean
    fun getAlbum() : Album
    fun onRefresh()
    fun selectAlbum(id : Long)
    fun getCurrentAlbumItem(): AlbumItem?
    fun isScanning() : Boolean
    fun getPreviewPhotos(toCamera: Boolean): List<Photo>
    fun setCurrentAlbumItem(item: AlbumItem?)
    fun getCurrentAlbumId(): Long
    fun getSelectedPhotos(): List<Photo>
    fun getAllPhotos() : List<Photo>
    fun getLastAlbumItem() : AlbumItem?
    fun setLastAlbumItem(albumItem: AlbumItem?)
    fun getLines(): Int {

        // The range is inclusive, so this default returns 3 or 4 at random on every call; callers
        // get no stable value unless an implementation overrides it.
        return (3..4).random()
    }
    fun getAlbumItemList() : List<AlbumItem>

    fun showToast(msg: String)
}
