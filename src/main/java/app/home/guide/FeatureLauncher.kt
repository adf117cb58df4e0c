/*
 * Turns a feature index into a screen launch. Indices 0, 1, 2 and 4 first request storage read and
 * write permissions, and launch only from a per-feature callback when every permission is granted.
 * Indices 3, 5 and 6 launch at once. Before each album launch, PhotoEvents.showFrom is set to a
 * tag naming the feature. showFeature marks the hot guide as shown, then delegates to
 * launchFeature with tracking on.
 */
package app.home.guide

import android.Manifest
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.analytics.CutoutAnalytics
import app.analytics.PhotoEvents
import app.analytics.PictureEvents
import app.common.ShowMode
import app.permission.PermissionCallback
import app.lib.utils.PermissionHelper
import com.bramerel.app.main.album.AlbumActivity
import com.bramerel.app.main.album.AlbumMultiSelectActivity
import com.bramerel.app.main.dialog.HotGuideDialog
import com.bramerel.app.main.material.MaterialLibActivity

/**
 * Default [FeatureNavigator] implementation.
 */
class FeatureLauncher : FeatureNavigator {

    /**
     * Indices outside 0..6 match no branch and do nothing. For permission-gated features the
     * analytics events fire before the request, so they are recorded even when the user denies
     * access.
     */
    override fun launchFeature(context: FragmentActivity, index: Int, track: Boolean) {
        when (index) {
            0 -> {
                if (track) PictureEvents.onComic()
                PermissionHelper.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    ComicPermission(context),
                )
            }
            1 -> {
                if (track) { PictureEvents.onAdd("cutout"); PictureEvents.onCutout() }
                PermissionHelper.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    CutoutPermission(context),
                )
            }
            2 -> {
                if (track) { PictureEvents.onAdd("puzzle"); PictureEvents.onPuzzle() }
                PermissionHelper.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    PuzzlePermission(context),
                )
            }
            // The material library opens without a permission request, and its event is tracked
            // after startActivity.
            3 -> {
                context.startActivity(
                    Intent(context, MaterialLibActivity::class.java),
                )
                if (track) PictureEvents.onReplace()
            }
            4 -> {
                if (track) { PictureEvents.onAdd("edit"); PictureEvents.onEdit() }
                PermissionHelper.requestPermissions(
                    context,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    EditPermission(context),
                )
            }
            // Group photo and blur skip the permission request. They set showFrom before launching
            // the album, so the tag is already in place when the launch happens.
            5 -> {
                PhotoEvents.showFrom = "group_photo"
                AlbumActivity.launch(context, ShowMode.MULTI_USER, true)
                if (track) PictureEvents.onGroupPhoto()
            }
            6 -> {
                PhotoEvents.showFrom = "blur"
                AlbumActivity.launch(context, ShowMode.BOKEH, true)
                if (track) PictureEvents.onBlur()
            }
        }
    }

    override fun showFeature(context: FragmentActivity, index: Int) {
        // The flag is set before anything launches, so it stays set even if the index matches no
        // branch or permission is denied.
        HotGuideDialog.hotGuideShown = true
        launchFeature(context, toFeatureIndex(index), track = true)
    }

    /**
     * Identity mapping: the shown index is passed through unchanged, so for example 2 launches the
     * puzzle flow.
     */
    private fun toFeatureIndex(index: Int): Int = index

    // ── Permission callbacks ──────────────────────────────────────────────────

    private class ComicPermission(private val context: FragmentActivity) : PermissionCallback {
        /**
         * If any permission is denied, nothing launches and nothing is reported; the granted and
         * denied lists are not read.
         */
        override fun onPermissionResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
            if (allGranted) {
                PhotoEvents.showFrom = "comic_main"
                AlbumActivity.launch(context, ShowMode.ANIM, true)
            }
        }
    }

    private class CutoutPermission(private val context: FragmentActivity) : PermissionCallback {
        override fun onPermissionResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
            if (allGranted) {
                PhotoEvents.showFrom = "cutout"
                CutoutAnalytics.setFromPage("main")
                // Unlike the other callbacks, this one records "main" as the cutout origin page
                // and launches through launchWithOptions with an extra true flag.
                AlbumActivity.launchWithOptions(context, ShowMode.CUT, true, true)
            }
        }
    }

    private class PuzzlePermission(private val context: FragmentActivity) : PermissionCallback {
        override fun onPermissionResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
            if (allGranted) {
                PhotoEvents.showFrom = "puzzle"
                // Puzzle opens the multi-select album instead of AlbumActivity, with no ShowMode.
                AlbumMultiSelectActivity.launch(context)
            }
        }
    }

    private class EditPermission(private val context: FragmentActivity) : PermissionCallback {
        override fun onPermissionResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
            if (allGranted) {
                PhotoEvents.showFrom = "edit"
                AlbumActivity.launch(context, ShowMode.EDIT, true)
            }
        }
    }
}
