package app.album

import com.huantansheng.easyphotos.models.album.entity.Photo

/**
 * Receives album selection events; only reset must be implemented, and the other two default to
 * doing nothing.
 */
interface PhotoSelectCallback {
    fun onPhotosSelected(portraits: List<Photo>) {

    }
    fun reset()
    fun onPhotosChanged(portraits: List<Photo>) {

    }
}
