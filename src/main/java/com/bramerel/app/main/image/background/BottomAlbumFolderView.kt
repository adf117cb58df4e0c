/*
 * Shows the device's photo albums once this view's window becomes visible. Each album is a tab
 * page with a four-column grid of photos. A visibility change calls lazyInit, which shows the
 * progress bar and, after 500 ms, calls checkInitView. On a full storage grant, checkInitView
 * subscribes to the album manager and starts a scan; the callback's reset builds the pager and
 * tabs in initView. The isInited and observing flags stop repeat setup, and a tapped photo's path
 * is reported through onImageLoaded.
 */
package com.bramerel.app.main.image.background

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.huantansheng.easyphotos.models.album.entity.AlbumItem
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.bramerel.app.R
import com.bramerel.app.view.BgItemView
import com.bramerel.app.view.StateTextView
import lib.common.utils.DisplayUtils
import app.lib.utils.PermissionHelper
import app.permission.PermissionCallback
import app.registry.ServiceRegistry
import app.album.AlbumView
import app.album.PhotoSelectCallback
import com.bramerel.app.ui.base.BaseRVAdapter
import com.bramerel.app.util.EmptyHolder
import com.bramerel.app.util.RecyclerUtils
import com.bramerel.app.util.dp
import com.bramerel.app.ext.getColorValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Collections

class BottomAlbumFolderView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {
	/**
	 * Set only at the end of initView, so until then every visibility change schedules another
	 * delayed check.
	 */
	private var isInited = false
	/**
	 * Nothing clears this flag, so the callback is registered and the scan started at most once
	 * per view.
	 */
	private var observing = false
	/**
	 * The grid always passes false for locked.
	 */
	var onImageLoaded: ((path: String, locked: Boolean) -> Unit)? = null
	private val mAlbumMgr: AlbumView = ServiceRegistry.getInstance().createInstance(AlbumView::class.java)
	
	/**
	 * Starts at -1, which matches no visibility constant, so nothing loads before the first
	 * onWindowVisibilityChanged.
	 */
	private var showState: Int
	private var rvWidth: Int = 0
	private var rvHeight: Int = 0
	
	init {
		showState = -1
		View.inflate(context, R.layout.fragment_bg_group_album, this)
		rvWidth = DisplayUtils.getScreenWidth(context) - 22.dp()
		rvHeight = DisplayUtils.getScreenHeight(context)
	}
	
	private fun checkInitView() {
		val ctx = context
		// Checked again after the delay, so a window hidden in the meantime skips the permission
		// request.
		if (showState == View.VISIBLE) {
			// Other contexts get no request, and the progress bar stays shown.
			if (ctx is AppCompatActivity) {
				PermissionHelper.requestPermissions(
					ctx,
					arrayOf(
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
					),
					object : PermissionCallback {
						override fun onPermissionResult(
							isAllGranted: Boolean,
							grantedList: List<String>,
							deniedList: List<String>,
						) {
							// If any permission is denied nothing loads and the progress bar stays
							// visible.
							// A second delayed check's grant finds the album already observed.
							if(isAllGranted && !observing){
								observing = true
								mAlbumMgr.observeSticky(object : PhotoSelectCallback {
									override fun reset() {
										// Each reset call rebuilds the pager and tabs from the
										// manager's current album list.
										initView()
									}
								}, ctx)
								mAlbumMgr.startScanAlbum(false)
							}
						}
					}
				)
			}
		}
	}
	
	private fun initView() {
		findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
		val newestAlbum = context.getString(R.string.text_newest)
		val list = mutableListOf<AlbumItem>()
		// Keeps album order but drops the one named by the localized newest string. For example,
		// [Newest, Screenshots, Camera] becomes [Screenshots, Camera], and after transitionList it
		// is [Camera, Screenshots].
		mAlbumMgr.getAlbumItemList().map {
			if (newestAlbum != it.name) {
				list.add(it)
			}
		}
		transitionList(list)
		findViewById<ViewPager2>(R.id.view_pager).apply {
			orientation = ViewPager2.ORIENTATION_HORIZONTAL
			// The pages get a copy while the tab titles read list; both share the same order, so
			// each title matches its page.
			adapter = createAdapter(list.toMutableList())
		}
		
		TabLayoutMediator(
			findViewById(R.id.tab_layout),
			findViewById(R.id.view_pager)
		) { tab, position ->
			val view = context?.let { ctx ->
				StateTextView(
					ctx,
					12.dp(),
					12.dp(),
					getColorValue(R.color.colorModifySelect, ctx),
					getColorValue(R.color.colorModifyUnSelect, ctx)
				).apply {
					text = list[position].name
				}
			}
			tab.customView = view
		}.attach()

		isInited = true
	}

	private fun lazyInit() {
		if (showState == View.VISIBLE) {
			findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
			val ctx = context
			if (ctx is AppCompatActivity) {
				ctx.lifecycleScope.launch {
					// A visibility change during this wait launches another coroutine, since
					// isInited is still false.
					delay(500)
					checkInitView()
				}
			}
		}
	}
	
	private fun createAdapter(list: MutableList<AlbumItem>):BaseRVAdapter<EmptyHolder, AlbumItem> {
		val adapter = object : BaseRVAdapter<EmptyHolder, AlbumItem>(list) {
			override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
				// Each page item is a RecyclerView inflated from layout_album_list, reset before
				// it is bound to that page's album.
				val recyclerView = holder.itemView as RecyclerView
				RecyclerUtils.reset(recyclerView)
				bindRecycleViewData(position, recyclerView, items()[position])
			}
			
			override fun onCreateViewHolder(
				parent: ViewGroup,
				viewType: Int,
			): EmptyHolder {
				return EmptyHolder(
					LayoutInflater.from(parent.context).inflate(R.layout.layout_album_list, parent, false)
				)
			}
		}
		return adapter
	}
	
	private fun bindRecycleViewData(
		pageIndex: Int,
		recyclerView: RecyclerView,
		albumItem: AlbumItem,
	) {
		val context = recyclerView.context
		// Four columns, matching the itemSize computed as a quarter of the width.
		recyclerView.layoutManager = GridLayoutManager(
			/* context = */
			context,
			/* spanCount = */
			4,
			/* orientation = */
			RecyclerView.VERTICAL,
			/* reverseLayout = */
			false,
		)
		val adapter = AlbumItemAdapter(albumItem.photos)
		recyclerView.adapter = adapter
	}
	
	// Moves every "Camera" album to the front of the list
	private fun transitionList(list: MutableList<AlbumItem>?) {
		if (list == null || list.isEmpty()) return
		val len = list.size
		// A match swaps places with index 0. For example, [A, B, Camera, D] becomes [Camera, B, A,
		// D], with the first album moving to the old Camera slot.
		for (i in 0 until len) {
			if (list[i].name == "Camera") {
				Collections.swap(list, i, 0)
			}
		}
	}
	
	override fun onWindowVisibilityChanged(visibility: Int) {
		super.onWindowVisibilityChanged(visibility)
		showState = visibility
		// After initView has run, later visibility changes do nothing.
		if(!isInited){
			lazyInit()
		}
	}
	
	inner class AlbumItemAdapter(datas: MutableList<Photo>) :
		BaseRVAdapter<EmptyHolder, Photo>(datas) {
		/**
		 * -1 means no cell is selected; each page has its own adapter, so selection is kept per
		 * album.
		 */
		private var selectedPosition = -1
		private var itemSize = 1
		
		init {
			val screenWidth: Int = DisplayUtils.getScreenWidth(this@BottomAlbumFolderView.context) - 22.dp()
			// For example, on a 1080 px screen where 22.dp() gives 66 px, cells are (1080 - 66) /
			// 4 = 253 px square.
			itemSize = screenWidth / 4
		}

		override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
			val photo = items()[position]
			// The cast holds because onCreateViewHolder returns BgItemViewHolder.
			val baseHolder = holder as BgItemViewHolder
			baseHolder.bgItemView.bindPhoto(photo, 5)
			baseHolder.bgItemView.isSelected = position == selectedPosition
			baseHolder.flRoot.layoutParams.width = itemSize
			baseHolder.flRoot.layoutParams.height = itemSize
			holder.itemView.setOnClickListener(object : OnClickListener{
				override fun onClick(v: View?) {
					onImageLoaded?.invoke(photo.path, false)
					// Uses the position captured at bind time. The full refresh rebinds every
					// cell, clearing the old highlight and showing the new one.
					selectedPosition = position
					this@AlbumItemAdapter.notifyDataSetChanged()
				}
				
			})
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder {
			return BgItemViewHolder(
				LayoutInflater.from(parent.context).inflate(R.layout.item_bg_item_list, parent, false)
			)
		}
	}

	class BgItemViewHolder(itemView: View) : EmptyHolder(itemView) {
		val bgItemView = itemView.findViewById<BgItemView>(R.id.bg_item_view)
		val flRoot = itemView.findViewById<FrameLayout>(R.id.fl_root)
	}
}
