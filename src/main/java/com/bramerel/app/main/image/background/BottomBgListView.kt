/*
 * Shows a panel of background images in tabs, where each tab page is a four-column grid of groups
 * fetched from PhotoApi. It sets itself up lazily: a window visibility change calls lazyInit,
 * which waits and then calls checkInitView, which calls initView, which calls requestData, which
 * fills the ListAdapter. The shared lists dataList and pageNum are indexed by tab position.
 * Load-more appends to both lists, and toRandom picks from them. Picks from a tap or from toRandom
 * use a local file if BackgroundImageService has one, or start a download, and end in
 * onImageLoaded.
 */
package com.bramerel.app.main.image.background

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bramerel.app.R
import com.bramerel.app.bean.CategoryListBean
import com.bramerel.app.bean.HotGroupBean
import com.bramerel.app.bean.ZenmeLorBean
import app.registry.ServiceRegistry
import app.bgimage.download.DownloadCallback
import app.bgimage.download.BackgroundImageService
import app.network.PhotoApi
import com.bramerel.app.ext.getColorValue
import com.bramerel.app.ui.base.BaseRVAdapter
import com.bramerel.app.ui.edit.holder.GroupHolder
import com.bramerel.app.ui.edit.holder.PicHolder
import com.bramerel.app.util.EmptyHolder
import com.bramerel.app.util.LockUtils
import com.bramerel.app.utils.ThemeResources
import com.bramerel.app.util.dp
import com.bramerel.app.util.hide
import com.bramerel.app.util.isVisible
import com.bramerel.app.util.show
import com.bramerel.app.view.StateTextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.common.utils.DisplayUtils
import app.lib.utils.EventTracker
import cm.lib.utils.PrefsStore

@SuppressLint("NotifyDataSetChanged")
class BottomBgListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), DownloadCallback {
    private var rewardAD = false
    private var listAdapter: ListAdapter? = null
    /**
     * Resolved once at construction, and the !! throws if the registry returns null; some other
     * members fetch the service from the registry again instead of using this field.
     */
    private val iBackgroundMgr: BackgroundImageService = ServiceRegistry.getInstance().createInstance(BackgroundImageService::class.java)!!
    /**
     * Holds one inner list per tab, in tab order, so entry i must stay tab i; requestData rebuilds
     * it and load-more appends to it.
     */
    private var dataList: MutableList<MutableList<CategoryListBean>> = mutableListOf()
    // next page to request for each tab
    private var pageNum = mutableListOf(1, 1)
    /**
     * Stores a random pick requested before the data arrived; requestData performs it once and
     * then clears it.
     */
    private var autoRandom = false
    /**
     * Becomes true only after the first requestData finishes; until then every window visibility
     * change runs lazyInit again.
     */
    private var isInited = false
    private var currentGroupList: List<HotGroupBean>? = null
    private var randomPicBean: ZenmeLorBean? = null
    /**
     * Receives the local path, which may be null, whether the picture is locked, and the picked
     * ZenmeLorBean; the random pick always passes false for locked.
     */
    var onImageLoaded: ((String?, Boolean, Any?) -> Unit)? = null
    /**
     * Called with true when a tapped item starts a download and with false when that download
     * reports its result.
     */
    var onChangeLoadingState: ((Boolean) -> Unit)? = null
    var onDataError: ((String?) -> Unit)? = null
    var onDataSuccess: ((String?) -> Unit)? = null
    /**
     * Holds the last window visibility; it starts at -1, so no check treats the view as VISIBLE
     * before the first callback.
     */
    private var showState = -1
    init {
        // Inflates the layout into this FrameLayout, so findViewById below searches this view's
        // own children.
        inflate(context, R.layout.fragment_bg_group_item, this)
        findViewById<TextView>(R.id.tv_random).setOnClickListener {
            toRandom()
        }
    }

    private fun checkInitView() {
        if (showState == VISIBLE) {
            // A second delayed check, or a show again while the first load runs, finds the
            // adapter already made and starts no second load.
            if (listAdapter == null) initView()
        } else {
            // If the window has become hidden during the delay, only the spinner is taken down and
            // setup waits for a later visibility change.
            findViewById<ProgressBar>(R.id.progress_bar).hide()
        }
    }

    private fun initView() {
        // The number of titles sets how many tabs requestData loads, up to the size of pageNum.
        val tabTitles = resources.getStringArray(R.array.material_matting_tabs)
        listAdapter = ListAdapter()
        findViewById<ViewPager2>(R.id.view_pager).adapter = listAdapter
        // Keeps one page on each side of the current page bound, so a neighbouring tab's grid is
        // ready before the user swipes to it.
        findViewById<ViewPager2>(R.id.view_pager).offscreenPageLimit = 1
        TabLayoutMediator(findViewById(R.id.tab_layout), findViewById(R.id.view_pager)) { tab, position ->
            tab.customView = context?.run {
                StateTextView(
                    this,
                    12.dp(),
                    12.dp(),
                    getColorValue(R.color.colorModifySelect, this),
                    getColorValue(R.color.colorModifyUnSelect, this)
                ).apply {
                    // A tab with no matching title keeps an empty StateTextView instead of
                    // throwing on the array.
                    if (position < tabTitles.size) {
                        text = tabTitles[position]
                        gravity = Gravity.CENTER
                    }
                }
            }
        }.attach()
        requestData(tabTitles)
    }

    private fun lazyInit() {
        if (showState == VISIBLE) {
            findViewById<ProgressBar>(R.id.progress_bar).show()
            (context as? AppCompatActivity)?.lifecycleScope?.launch {
                // After 500 ms checkInitView reads showState again, so a window that was shown
                // only briefly does not trigger a network load.
                delay(500)
                checkInitView()
            }
        }
    }

    private fun requestData(tabTitles: Array<String>) {
        // Cleared first so that the entries appended below line up with tab positions from index
        // 0.
        dataList.clear()
        (context as? AppCompatActivity)?.lifecycleScope?.launch {
            // Fetches the tabs one after another on the IO dispatcher, so tab 1 waits until tab
            // 0's request has finished.
            withContext(Dispatchers.IO) {
                tabTitles.indices.forEach { position ->
                    if (position < pageNum.size) {
                        // The arguments are this tab's next page, 4, and a category number
                        // starting at 1 (tab 0 asks for 1).
                        val res = ServiceRegistry.getInstance().createInstance(PhotoApi::class.java)!!
                            .fetchMattingBg(pageNum[position], 4, position + 1)
                        // A failed or empty response still adds an empty list so the tabs stay
                        // aligned; only tab 0 reports error or success.
                        if (res?.category_list == null) {
                            if (position == 0) {
                                onDataError?.invoke(null)
                            }
                            dataList.add(mutableListOf())
                        } else {
                            if (position == 0) {
                                onDataSuccess?.invoke(null)
                            }
                            dataList.add(res.category_list.toMutableList())
                            // The page number advances only when items came back. For example, tab
                            // 0 at page 1 returns 3 categories, so pageNum[0] becomes 2 and its
                            // first load-more asks for page 2.
                            if (res.category_list.isNotEmpty()) {
                                pageNum[position]++
                            }
                        }
                    }
                }
            }
            // This runs back on the main thread after withContext returns, so the adapter is
            // refreshed on the UI thread.
            listAdapter?.refresh(dataList)
            // A random pick requested during loading runs now, when dataList is filled, and then
            // the flag is cleared.
            if (autoRandom) {
                toRandom()
                autoRandom = false
            }
            isInited = true
        }
    }

    /**
     * Picks a random tab, then a random category, then a random group, and takes the first picture
     * of that group; it returns without doing anything if any level is empty.
     */
    private fun toRandom() {
        if (dataList.isEmpty()) {
            return
        }
        val categoryListBean = dataList.random()
        if (categoryListBean.isEmpty()) {
            return
        }
        val groupBean = categoryListBean.random()

        groupBean.group_list?.run {
            if (isNotEmpty()) {
                val randomGroup = random()
                randomGroup.pic_list?.run {
                    if (isNotEmpty()) {
                        val randomPicBean = get(0).apply {
                            setGroup(randomGroup)
                        }
                        // A cached file is delivered at once; otherwise the bean is kept for
                        // onResult, and the view registers with the service before the download
                        // starts so it cannot miss the result.
                        val findLocalPath = iBackgroundMgr.getLocalPath(context, 6, randomPicBean.pic_url)
                        if (findLocalPath.isNullOrEmpty()) {
                            this@BottomBgListView.randomPicBean = randomPicBean
                            iBackgroundMgr.addObserver(this@BottomBgListView)
                            iBackgroundMgr.startDownload(randomPicBean.pic_url, 6)
                        } else {
                            onImageLoaded?.invoke(findLocalPath, false, randomPicBean)
                        }
                    }
                }
            }
        }
    }

    private fun getSPData() {
        // Reads tab data saved as JSON under the key bg_data; nothing happens when that value is
        // null or empty.
        val spData = PrefsStore.getString("bg_data")
        if (spData.isNullOrEmpty().not()) {
            val fromJson = Gson().fromJson<List<List<CategoryListBean>>>(spData, object: TypeToken<List<List<CategoryListBean>>>() {}.type)
            listAdapter?.refresh(fromJson)
            EventTracker.log("treasure_ct", "fromJson:" + fromJson.size + "  " + System.currentTimeMillis())
        }
    }

    /**
     * Builds a new ListAdapter and mediator and reloads every tab through requestData, which
     * clears dataList first.
     */
    override fun onTryAgain() {
        super.onTryAgain()
        initView()
    }

    override fun onResult(imagePath: String?) {
        // The manager is shared: only the pending random pick's download is this page's (a tapped
        // background's is its grid adapter's), and it is delivered once.
        val random = randomPicBean ?: return
        randomPicBean = null
        onImageLoaded?.invoke(imagePath, false, random)
        // The observer is removed after delivery, so later downloads by other users of the shared
        // service do not reach this view.
        iBackgroundMgr.removeObserver(this)
    }

    /**
     * Shows one ViewPager2 page per tab; each item is that tab's list of categories, shown as a
     * grid of its groups.
     */
    inner class ListAdapter : BaseRVAdapter<GroupHolder, List<CategoryListBean>>() {
        private fun bindRecyclerViewData(holder: GroupHolder, position: Int) {
            // Guards against a page bound before its tab's data exists, for example while dataList
            // has fewer entries than there are titles.
            if (items().size <= position) {
                return
            }
            val categories = items()[position]
            val dataList = arrayListOf<HotGroupBean>()
            // Flattens all groups of all categories into one list and tags each group with its
            // category name; categories with 3 and 5 groups give 8 cells.
            categories.forEach { categoryListBean ->
                categoryListBean.group_list?.run {
                    if (isNotEmpty()) {
                        forEach { it.categoryName = categoryListBean.category_name }
                        dataList.addAll(this)
                    }
                }
            }
            if (dataList.isNotEmpty()) {
                currentGroupList = dataList
            }
            holder.recyclerView().apply {
                layoutManager = GridLayoutManager(context, 4)
                // Each bind creates a new grid adapter, so a rebound page loses its selection; the
                // page index becomes parentIndex.
                adapter = BgItemAdapter(dataList, position)
                // A reused page drops the listener its last bind added.
                clearOnScrollListeners()
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        val gridLayoutManager = (recyclerView.layoutManager as GridLayoutManager)
                        val findFirstCompletelyVisibleItemPosition =
                            gridLayoutManager.findFirstCompletelyVisibleItemPosition()
                        // Refresh on the shared service is enabled only while the first grid item
                        // is fully visible, which means the grid is scrolled to the top.
                        val enabled = findFirstCompletelyVisibleItemPosition == 0
                        ServiceRegistry.getInstance().createInstance(BackgroundImageService::class.java)!!.setRefreshEnabled(enabled)
                    }
                })
            }

            // loads the next page of this tab and appends it
            holder.refreshLayout().setOnLoadMoreListener {
                (context as? AppCompatActivity)?.lifecycleScope?.launch {
                    // Asks for this tab's current page; pageNum[position] is read without a bounds
                    // check here.
                    val categoryList = withContext(Dispatchers.IO) {
                        val res = ServiceRegistry.getInstance().createInstance(PhotoApi::class.java)!!
                            .fetchMattingBg(pageNum[position], 4, position + 1)
                        // When has_next is present it switches load-more on or off on the main
                        // thread; when it is null the setting stays as it is.
                        res?.has_next?.let {
                            withContext(Dispatchers.Main) { holder.refreshLayout().setEnableLoadMore(it) }
                        }
                        return@withContext res?.category_list?.toMutableList()
                    }
                    if (!categoryList.isNullOrEmpty()) {
                        val dataList = arrayListOf<HotGroupBean>()
                        categoryList.forEach { categoryListBean ->
                            categoryListBean.group_list?.run {
                                if (isNotEmpty()) {
                                    dataList.addAll(this)
                                }
                            }
                        }
                        // Appending to the stored tab data means toRandom and later rebinds
                        // include the new page.
                        if (position < this@BottomBgListView.dataList.size) {
                            this@BottomBgListView.dataList[position].addAll(categoryList)
                        }
                        holder.recyclerView().run {
                            if (this.adapter != null) {
                                (adapter as? BgItemAdapter)?.setItems(dataList)
                                if (dataList.isNotEmpty()) {
                                    // The page number advances only when the grid adapter exists
                                    // and the new page held groups.
                                    if (position < pageNum.size) {
                                        pageNum[position]++
                                    }
                                }
                            }
                        }
                    }
                    // Called on every path, including empty or failed responses, so the load-more
                    // spinner always stops.
                    holder.refreshLayout().finishLoadMore()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_edit_group_item_bg_item, parent, false)
            return GroupHolder(view)
        }

        override fun onBindViewHolder(holder: GroupHolder, position: Int) {
            // The first page bind takes down the spinner that lazyInit showed.
            findViewById<ProgressBar>(R.id.progress_bar).apply {
                if (visibility == View.VISIBLE) {
                    hide()
                }
            }
            bindRecyclerViewData(holder, position)
        }

        override fun getItemCount(): Int {
            return items().size
        }
    }

    /**
     * Shows one cell per group, using the first picture of that group; parentIndex is the tab this
     * grid belongs to.
     */
    inner class BgItemAdapter(datas: MutableList<HotGroupBean>, private var parentIndex: Int) : BaseRVAdapter<EmptyHolder, HotGroupBean>(datas),
        DownloadCallback {
        private var selectedPic: ZenmeLorBean? = null
        private var selectedGroup: HotGroupBean? = null
        private var selectedPosition = -1
        /**
         * Splits the screen width, minus 22.dp(), into four square cells; with a 1080 px screen
         * and 22.dp() of 66 px, each cell is 1014 / 4 = 253 px after integer division.
         */
        private val itemWidth = (DisplayUtils.getScreenWidth(this@BottomBgListView.context) - 22.dp()) / 4
        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: EmptyHolder, position: Int) {
            val groupBean = items()[position]
            val picHolder = holder as PicHolder
            groupBean.pic_list?.run {
                if (isNotEmpty()) {
                    val picBean = get(0)
                    picHolder.picView().bind(picBean, 6)
                    // The highlight follows the stored position, so after a rebind only the last
                    // tapped cell is shown as selected.
                    picHolder.picView().isSelected = position == selectedPosition
                    // The cover is shown only for locked pictures.
                    picHolder.coverImage().isVisible = LockUtils.isLocked(0, picBean)
                    picHolder.coverImage().setImageResource(ThemeResources.placeholderRes())

                    picHolder.container().layoutParams.width = itemWidth
                    picHolder.container().layoutParams.height = itemWidth

                    // A tap stores the selection, links the group into the bean, and starts
                    // loading; redrawing every cell clears the previous highlight.
                    holder.itemView.setOnClickListener {
                        rewardAD = false
                        selectedPic = picBean
                        selectedGroup = groupBean
                        picBean.setGroup(groupBean)
                        selectedPosition = position
                        itemSelectParentIndex = parentIndex
                        loadPic(picBean)
                        notifyDataSetChanged()
                    }
                }
            }


        }

        /**
         * A cached file goes straight to showPic; otherwise this adapter registers with the
         * service and reports loading until onResult runs.
         */
        private fun loadPic(picBean: ZenmeLorBean) {
            val findLocalPath = iBackgroundMgr.getLocalPath(context, 6, picBean.pic_url)
            if (findLocalPath.isNullOrEmpty()) {
                iBackgroundMgr.addObserver(this)
                iBackgroundMgr.startDownload(picBean.pic_url, 6)
                onChangeLoadingState?.invoke(true)
            } else {
                showPic(findLocalPath)
            }
        }

        /**
         * Reads selectedPic rather than taking a bean as a parameter, so the result is attributed
         * to the most recent tap, and the lock state is checked at delivery time.
         */
        private fun showPic(path: String?) {
            val lockedPic = LockUtils.isLocked(0, selectedPic)
            onImageLoaded?.invoke(path, lockedPic, selectedPic)
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmptyHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_bg_item_list, parent, false)
            return PicHolder(view)
        }

        /**
         * Unregisters first, then delivers, ends the loading state, and redraws only the selected
         * cell.
         */
        override fun onResult(path: String?) {
            iBackgroundMgr.removeObserver(this)
            showPic(path)
            onChangeLoadingState?.invoke(false)
            notifyItemChanged(selectedPosition)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? AppCompatActivity)?.run {
            // With an activity context the manager observes using the activity as lifecycle owner.
            // Otherwise the view is handed over with addObserver.
            ServiceRegistry.getInstance().createInstance(BackgroundImageService::class.java)!!.observe(this, this@BottomBgListView)
        } ?: ServiceRegistry.getInstance().createInstance(BackgroundImageService::class.java)!!.addObserver(this@BottomBgListView)
    }

    override fun onDetachedFromWindow() {
        // Called before super so the shared service stops calling this view once it leaves the
        // window.
        ServiceRegistry.getInstance().createInstance(BackgroundImageService::class.java)!!.removeObserver(this)
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Every visibility change is recorded, but lazyInit runs only until the first load has
        // completed.
        showState = visibility
        if (!isInited) {
            lazyInit()
        }
    }

    /**
     * After loading, enabling picks at once; before loading, the flag is stored, and passing false
     * clears a pick that was still pending.
     */
    fun setAutoRandomWhenLoad(enabled: Boolean) {
        if (enabled && isInited) {
            toRandom()
        } else {
            autoRandom = enabled
        }
    }

    private var itemSelectParentIndex = -1 //当前选择所属标签页

}
