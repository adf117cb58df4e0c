/*
 * Callback for PicDetailService observers; onImageReady receives null when sharing fails.
 */
package app.picdetail

interface PicDetailListener {
    fun onImageReady(uri: String?)
}
