/*
 * Scans the device media store on a coroutine and groups the images it finds into an Album by
 * category. It then shares the results with observers and AlbumView callers. startScanAlbum
 * launches a main-thread scope that runs scanMediaStore on the Default dispatcher into
 * scannedAlbum. When the scan completes, the result replaces albums, and rebuildAlbumLists fills
 * albumItemList, syncedPhotos and portraitPhotos from categories 1 and 3. Unless a stop was
 * requested, loadPortraitsAsync then rebuilds category 2 in the background and posts titled lists
 * to observers on the main thread. scanState decides whether a new scan may start and whether
 * previews are served, and onRefresh cancels the live scope and marks the manager idle.
 */
package app.album

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.registry.ServiceRegistry
import cm.lib.core.im.CMObserver
import com.huantansheng.easyphotos.models.album.entity.Album
import com.huantansheng.easyphotos.models.album.entity.AlbumItem
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.bramerel.app.R
import com.bramerel.app.bean.PhotoAd
import com.bramerel.app.bean.PhotoTakePic
import com.bramerel.app.bean.PhotoTitle
import f.b.f.j_2
import fileutil.FolderNameUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import com.bramerel.app.utils.BitmapOps
import util.TimeFormatter
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale

/**
 * 相册扫描管理器。
 *
 * 流程：
 * 1. 通过 MediaStore 扫描设备上所有图片文件（过滤 GIF、过小文件等）
 * 2. 按日期和文件夹分组写入到 Album 对象中
 * 3. 维护数据：allPhotos（人像分类）、syncedPhotos（所有照片）
 *
 * 相册扫描只能同时运行一个任务，支持取消命令。
 */
class AlbumManager : CMObserver<PhotoSelectCallback>(), AlbumView {

    // 核心数据
    /**
     * 人像分类（分类 2）的标题和照片。
     * 在 [loadPortraitsAsync] 中填充，然后通知 PhotoSelectCallback 更新。
     */
    private val allPhotos: MutableList<Photo>
    /** 当前相册数据（按分类 0 / 1 / 2 / 3 保存） */
    private var albums: Album
    /** 内部构建用的中间 Album，扫描完成后赋给 [albums] */
    private var scannedAlbum: Album
    /**
     * 分类 1 的相册列表。
     * 排序由 [TitleComparator] 完成：按名称排序，"最新" 相册排在最前。
     */
    private val albumItemList: MutableList<AlbumItem>
    /** 分类 3 的全部照片 */
    private val syncedPhotos: MutableList<Photo>
    /** 分类 3 的全部照片，作为人像筛选的输入 */
    private val portraitPhotos: MutableList<Photo>

    /**
     * Set by onRefresh and cleared at the start of every scanMediaStore; after the background step
     * it chooses between starting portrait loading and re-sending the current allPhotos.
     */
    @Volatile private var stopRequested = false
    /**
     * Moves to SCANNING when a scan coroutine starts, to DONE while portrait filtering runs, and
     * back to IDLE when that finishes or onRefresh is called; startScanAlbum launches a scan only
     * from IDLE.
     */
    @Volatile private var scanState = STATE_IDLE
    private var lastAlbumItem: AlbumItem? = null
    private var selectedAlbumItem: AlbumItem? = null
    /**
     * Minimum gap in milliseconds between unforced scans, compared with now minus lastScanTime in
     * startScanAlbum.
     */
    private val scanInterval = 1L
    private var currentAlbumId = 0L
    /**
     * Holds the start time of the last completed scan, so it stays 0 until the first scan
     * coroutine finishes.
     */
    private var lastScanTime = 0L
    /**
     * The scope of the latest scan; loadPortraitsAsync launches on it when present, so one cancel
     * in onRefresh stops both the scan and its portrait pass.
     */
    private var scopeJob: CoroutineScope? = null
    private val maxWidth = 500
    private val maxHeight = 500
    /**
     * 1024 * 10 = 10240 bytes; since the check is byteSize < minSize, a 10239-byte file is dropped
     * and a 10240-byte file is kept.
     */
    private val minSize = 1024 * 10 // 过滤 10KB 以下的图片
    /**
     * Pattern for formatDate; it has day granularity, so two times on the same calendar day give
     * equal strings, which the today and yesterday comparisons rely on.
     */
    private val dateFormat = "MM\u6708 dd , yyyy"

    companion object {
        const val STATE_IDLE = 0
        const val STATE_SCANNING = 1
        const val STATE_DONE = 2
    }

    init {
        albums = Album()
        scannedAlbum = Album()
        allPhotos = mutableListOf()
        albumItemList = mutableListOf()
        // Each single call such as add, clear or addAll on these wrapped lists takes the list's
        // lock; rebuildAlbumLists writes them on the Default dispatcher.
        syncedPhotos = Collections.synchronizedList(ArrayList())
        portraitPhotos = Collections.synchronizedList(ArrayList())
    }

    // AlbumView 实现

    override fun getCurrentAlbumItem(): AlbumItem? = selectedAlbumItem

    override fun setCurrentAlbumItem(album: AlbumItem?) {
        selectedAlbumItem = album
    }

    override fun setLastAlbumItem(item: AlbumItem?) {
        lastAlbumItem = item
    }

    override fun getLastAlbumItem(): AlbumItem? = lastAlbumItem

    /**
     * Returns the live allPhotos list that loadPortraitsAsync clears and refills, so a caller
     * holding it sees later results.
     */
    override fun getSelectedPhotos(): MutableList<Photo> = allPhotos

    override fun getAlbum(): Album = albums

    /**
     * Returns the live synchronized list of category 3 photos, cleared and refilled in place by
     * each rebuildAlbumLists.
     */
    override fun getAllPhotos(): MutableList<Photo> = syncedPhotos

    override fun getAlbumItemList(): MutableList<AlbumItem> = albumItemList

    override fun getCurrentAlbumId(): Long = currentAlbumId

    /**
     * True only from the scan coroutine starting until portrait filtering begins; during that
     * filtering the state is DONE, so this returns false.
     */
    override fun isScanning(): Boolean = scanState == STATE_SCANNING

    override fun getLines(): Int {
        return super.getLines()
    }

    override fun showToast(msg: String) { }

    fun getMaxWidth(): Int = maxWidth
    fun getMaxHeight(): Int = maxHeight
    fun getMinSize(): Int = minSize

    // 内部方法

    private fun isWithinLast30Days(millis: Long): Boolean {
        // The limit is 2,592,000,000 ms; a timestamp in the future gives a negative difference and
        // also counts as recent.
        return System.currentTimeMillis() - millis <= (30L * 24L * 60L * 60L * 1000L)
    }

    /**
     * 通过 MediaStore 扫描所有图片文件。
     *
     * 注意事项：
     * - 手动排除 GIF 文件（_DATA.endsWith("gif")）
     * - 过滤掉 < 10KB 的文件
     * - 同时添加到分类 0（仅相机目录）、1（按文件夹）、3（全部照片）
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun CoroutineScope.scanMediaStore(maxImagesSize: Long) {
        // Any earlier stop flag is forgotten here, so an older scan is ended by its scope's
        // cancellation, not by this flag.
        stopRequested = false
        val context = ServiceRegistry.getAppContext()
        val cacheUri = MediaStore.Files.getContentUri("external")
        // Matches image or video rows whose size is above 0 and strictly below maxImagesSize; the
        // limit is concatenated into the SQL text, while the two media types are bound in order
        // through selectionArgs.
        val selection =
            "(" +
                MediaStore.Files.FileColumns.MEDIA_TYPE +
                "=?" +
                " OR " +
                MediaStore.Files.FileColumns.MEDIA_TYPE +
                "=?" +
                ")" +
                " AND " +
                MediaStore.MediaColumns.SIZE +
                ">0" +
                " AND " +
                MediaStore.MediaColumns.SIZE +
                "<" +
                maxImagesSize

        val selectionArgs: Array<String> =
            arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString(),
            )
        // Rows arrive newest first, and addToAlbum appends, so photos inside each group keep that
        // descending order.
        val orderBy = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        // 查询列
        val projection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // WIDTH, HEIGHT and DURATION are requested only from JELLY_BEAN on, matching the
                // guarded index lookups and reads below.
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.WIDTH,
                    MediaStore.Files.FileColumns.HEIGHT,
                    MediaStore.Files.FileColumns.SIZE,
                    MediaStore.Files.FileColumns.DURATION,
                )
            } else {
                arrayOf(
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.DATE_MODIFIED,
                    MediaStore.Files.FileColumns.MIME_TYPE,
                    MediaStore.Files.FileColumns.SIZE,
                )
            }

        // ContentResolver.query may return null, in which case the block below is skipped and
        // scannedAlbum stays empty.
        val cursor =
            context.contentResolver.query(
                cacheUri,
                projection,
                selection,
                selectionArgs,
                orderBy,
            )

        // 预生成本地化字符串
        val textNewest = context.getString(R.string.text_newest)
        val todayStr = context.getString(R.string.today)
        val yesterdayStr = context.getString(R.string.yesterday)

        // 预计算"今天"和"昨天"的日期用于快速比较
        val todayCal = Calendar.getInstance()
        // Subtracting one DAY_OF_YEAR on January 1 rolls back into December of the previous year,
        // so yesterday is still correct at a year boundary.
        val todayDateStr = formatDate(todayCal.timeInMillis)
        todayCal.add(Calendar.DAY_OF_YEAR, -1)
        val yesterdayDateStr = formatDate(todayCal.timeInMillis)

        // 预计算相机目录路径（快速判断是否为 Camera 目录）
        val sdroot = Environment.getExternalStorageDirectory()
        // Only files directly in this folder count as camera photos, because isInCameraDir is an
        // exact string match; a photo in DCIM/Camera/Edited is not put in category 0.
        val cameraPrefix = sdroot.absolutePath + "/DCIM/Camera"

        // When moveToFirst finds no rows, the loop is skipped and the cursor is closed at once.
        cursor?.let { query ->
            if (query.moveToFirst()) {
                val id_column = query.getColumnIndex(MediaStore.Files.FileColumns._ID)
                val filePath_column =
                    query.getColumnIndex(MediaStore.Files.FileColumns.DATA)
                val title_column =
                    query.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME)
                val time_column =
                    query.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)
                val mimeType_column =
                    query.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)
                val byte_column =
                    query.getColumnIndex(MediaStore.Files.FileColumns.SIZE)
                val width_column: Int
                val height_column: Int
                // Before JELLY_BEAN the indices stay 0 and are never read, because the reads below
                // make the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    width_column =
                        query.getColumnIndex(MediaStore.Files.FileColumns.WIDTH)
                    height_column =
                        query.getColumnIndex(MediaStore.Files.FileColumns.HEIGHT)
                } else {
                    width_column = 0
                    height_column = 0
                }

                // In a do-while, continue jumps to the condition, so skipped rows still advance
                // through moveToNext. The loop also ends early once onRefresh cancels this scan's
                // scope, whatever a newer scan has since done to stopRequested.
                do {
                    val mediaId = query.getString(id_column)
                    val filePathName = query.getString(filePath_column)
                    val titleName = query.getString(title_column)
                    val dateModified = query.getLong(time_column)
                    val mimeType = query.getString(mimeType_column)
                    val byteSize = query.getLong(byte_column)

                    // Rows without a path or a MIME type are skipped before any URI or file work.
                    if (filePathName.isNullOrEmpty() || mimeType.isNullOrEmpty()) {
                        continue
                    }

                    // Any MIME type containing video, such as video/mp4, selects the video content
                    // URI; the row's _ID is appended to it to form the item URI.
                    val isVideo = mimeType.contains("video")
                    val externalContentUri =
                        if (!isVideo) {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        } else {
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                    val uri = Uri.withAppendedPath(externalContentUri, mediaId)

                    // A path or MIME type ending in gif, such as image/gif, is dropped along with
                    // anything under minSize.
                    val isGif = filePathName.endsWith("gif") || mimeType.endsWith("gif")
                    if (isGif || byteSize < minSize) {
                        continue
                    }

                    var photoWidth = 0
                    var photoHeight = 0
                    // Videos keep width and height at 0.
                    if (!isVideo) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            photoWidth = query.getInt(width_column)
                            photoHeight = query.getInt(height_column)
                        }
                    }

                    // 验证文件存在性
                    val file = File(filePathName)
                    // Drops rows whose file no longer exists or whose path names a directory.
                    if (!file.exists() || !file.isFile) {
                        continue
                    }

                    val imgFile = File(filePathName)
                    // The time comes from the file's lastModified in milliseconds, not from the
                    // DATE_MODIFIED column (seconds) read into dateModified.
                    val date = imgFile.lastModified()
                    val photo = Photo(titleName, uri, filePathName, date, photoWidth, photoHeight, byteSize, 0, mimeType)
                    // A file with no parent skips the row after its Photo was built, so that photo
                    // is added nowhere.
                    val parent = File(filePathName).parentFile ?: continue
                    val parentFilePath = parent.absolutePath
                    val folderName = FolderNameUtils.getFolderName(parentFilePath)
                    val itemTime = formatDate(date)

                    // 今天/昨天 替换为本地化名称
                    val finalTitle = if (todayDateStr == itemTime) {
                        todayStr
                    } else if (yesterdayDateStr == itemTime) {
                        yesterdayStr
                    } else {
                        itemTime
                    }

                    // 根据文件路径判断是否为 Camera 目录
                    val isInCameraDir = parentFilePath == cameraPrefix

                    // 分类 0：仅 Camera 目录
                    if (isInCameraDir) {
                        // The same Photo object can land in up to four groups: category 0 for the
                        // camera folder, its folder in category 1, category 3, and the newest
                        // group in category 1.
                        addToAlbum(0, finalTitle, folderName, parentFilePath, filePathName, uri, photo)
                    }
                    // 分类 1：按文件夹分组
                    addToAlbum(1, finalTitle, folderName, parentFilePath, filePathName, uri, photo)
                    // 分类 3：全部照片
                    addToAlbum(3, finalTitle, "all", parentFilePath, filePathName, uri, photo)
                    // 最近 30 天 -> Newest 特殊相册
                    if (isWithinLast30Days(date)) {
                        // textNewest serves as both name and folder path here, and
                        // rebuildAlbumLists passes the same string to TitleComparator so this item
                        // is sorted first.
                        addToAlbum(1, finalTitle, textNewest, textNewest, filePathName, uri, photo)
                    }
                } while (query.moveToNext() && isActive)
            }
            // The cursor is closed only when the block runs to its end.
            query.close()
        }
    }

    /**
     * 把照片写入扫描中的 Album 的指定分类。
     * @param mode 为 -1 时追加到末尾，否则插入到该位置
     */
    private fun addToAlbum(
        category: Int,
        title: String,
        name: String,
        folderPath: String,
        path: String?,
        uri: Uri?,
        photo: Photo,
        mode: Int = -1,
    ) {
        // The photo is added to whatever item addAlbumItem returns for this category and title;
        // every call in this class leaves mode at -1, so photos are always appended.
        scannedAlbum.addAlbumItem(category, title, name, folderPath, path, uri).run {
            if (mode == -1) addImageItem(photo) else addImageItem(mode, photo)
        }
    }

    /**
     * Each scope has its own SupervisorJob on Main.immediate, so cancelling one scan's scope
     * leaves other scopes running, and a failing child does not cancel its siblings.
     */
    private fun createScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A new formatter on each call means no SimpleDateFormat instance, a class that is not
     * thread-safe, is shared between the Default dispatcher and other threads.
     */
    private fun formatDate(date: Long): String {
        val simpleDateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
        return simpleDateFormat.format(Date(date))
    }

    /**
     * 扫描完成后重建相册列表。
     *
     * 1. 从分类 1 构建按名称排序的 [albumItemList]
     * 2. 从分类 3 收集所有照片到 [syncedPhotos] 和 [portraitPhotos]
     */
    private fun rebuildAlbumLists() {
        // 1. 构建 albumItemList（分类 1）
        val folderTask = albums.getAlbumItems(1)
        // Copying into a LinkedHashMap keeps the source map's iteration order; a missing category
        // 1 gives an empty list.
        val folderItems = if (folderTask == null) LinkedHashMap<String, AlbumItem>() else LinkedHashMap(folderTask)
        val albumItems: List<AlbumItem> = folderItems.values.toList()
        val newestTitle = ServiceRegistry.getAppContext().getString(R.string.text_newest)
        // With names B, the newest title and A, the result is the newest title, A, B; other names
        // use case-sensitive String.compareTo, and sortedWith keeps equal items in their original
        // order.
        val sortedItems = albumItems.sortedWith(TitleComparator<AlbumItem>(newestTitle))
        // The same list object is cleared and refilled, so references from getAlbumItemList stay
        // valid.
        albumItemList.clear()
        albumItemList.addAll(sortedItems)

        // 2. 收集 syncedPhotos（分类 3 = 全局所有照片）
        val imageTask = albums.getAlbumItems(3)
        val imageItems = imageTask ?: mutableMapOf()
        val allImages = ArrayList<Photo>()
        // portraitPhotos receives the same photos as syncedPhotos, in category 3 item order, and
        // is the input to loadPortraitsAsync.
        portraitPhotos.clear()
        for ((_, item) in imageItems) {
            allImages.addAll(item.photos)
            portraitPhotos.addAll(item.photos)
        }
        syncedPhotos.clear()
        syncedPhotos.addAll(allImages)
    }

    /** 在后台筛选人像照片并按日期写入分类 2，完成后通知监听者 */
    private fun loadPortraitsAsync(portraitItems: MutableList<Photo>) {
        // 防重：避免重复加载
        if (scanState == STATE_DONE) {
            return
        }
        val photos = ArrayList<Photo>()
        val context = ServiceRegistry.getAppContext()
        // Reuses the scan's scope when present; if onRefresh has already nulled it, a fresh scope
        // is created and stored.
        if (scopeJob == null) {
            scopeJob = createScope()
        }
        scopeJob?.launch {
            withContext(Dispatchers.Default) {
                // DONE is set before the work starts, and the launch's last line returns the state
                // to IDLE once the background block has finished.
                scanState = STATE_DONE
                // Category 2 of the current albums is emptied first, so each pass rebuilds it from
                // scratch.
                val typeImage = albums.getAlbumItems(2)
                typeImage?.clear()
                try {
                    for (photo in portraitItems) {
                        // Title rows, take-picture rows and paths BitmapOps does not accept as
                        // images are skipped.
                        if (photo is PhotoTitle || photo is PhotoTakePic) continue
                        if (!BitmapOps.isImagePath(photo.path)) continue
                        // Group titles here come from TimeFormatter and the photo's time, not from
                        // the formatDate titles used by the scan.
                        val timeStr = TimeFormatter.format(context, photo.time)
                        val parentFile = File(photo.path).parentFile ?: continue
                        val parent = parentFile.absolutePath
                        j_2.o("portrait:", photo.path)
                        val name = FolderNameUtils.getFolderName(photo.path)
                        albums.addAlbumItem(2, timeStr, name, parent, photo.path, photo.uri).run {
                            addImageItem(photo)
                        }

                        // After each added photo, all of category 2 is flattened again into a
                        // title row followed by its photos and sent through onPhotosChanged on the
                        // main thread; with photos p1 and p2 on one day and p3 on another,
                        // observers get [T1, p1, p2, T2, p3].
                        val items = albums.getAlbumItems(2)
                        if (items != null) {
                            val temp = ArrayList<Photo>()
                            for ((title, item) in items) {
                                temp.add(PhotoTitle(title, item))
                                temp.addAll(item.photos)
                            }
                            withContext(Dispatchers.Main) {
                                notifyObservers {
                                    it.onPhotosChanged(temp)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // An exception stops the loop for every remaining photo, but the code after
                    // the catch still publishes whatever category 2 holds.
                    j_2.n("scan", "foreach", JSONObject().apply {
                        put("msg", e.message)
                    })
                }

                // Flattens category 2 the same way once more to get the final list.
                val typeImage2 = albums.getAlbumItems(2)
                if (typeImage2 != null) {
                    for ((title, item) in typeImage2) {
                        photos.add(PhotoTitle(title, item))
                        photos.addAll(item.photos)
                    }
                }

                // 回到主线程更新 allPhotos 并通知
                withContext(Dispatchers.Main) {
                    // In this class allPhotos is changed only here, always on the main thread.
                    allPhotos.clear()
                    allPhotos.addAll(photos)
                    notifyObservers {
                        it.onPhotosSelected(allPhotos)
                    }
                }
            }
            // Reached only when the coroutine was not cancelled; after a cancel, onRefresh has
            // already set IDLE.
            scanState = STATE_IDLE
        }
    }

    // 公开 API

    /**
     * 开始扫描相册。
     *
     * @param force 是否忽略扫描间隔，强制重新扫描
     * @param maxImagesSize 忽略太大的图片，单位字节
     * @return true 表示需要重新扫描，false 表示在扫描间隔内已扫描过
     *
     * 不需要或无法重新扫描时，直接把当前结果通知给监听者。
     */
    @Synchronized
    override fun startScanAlbum(
        force: Boolean,
        maxImagesSize: Long,
    ): Boolean {
        var started = false
        val now = System.currentTimeMillis()
        // A rescan is due when more than scanInterval milliseconds have passed since the last scan
        // started. The default is 1, and lastScanTime starts at 0, so the first call always
        // rescans.
        val needRescan = force || (now - lastScanTime) > scanInterval
        // The return value is needRescan itself, so it is true even when a scan is already running
        // and no new one is launched.
        started = needRescan
        try {
            // From SCANNING or DONE, the else branch re-sends the current results instead of
            // starting a new scan.
            if (needRescan && scanState == STATE_IDLE) {
                // A fresh scannedAlbum is created before launching, so a scan never adds to the
                // previous result.
                scannedAlbum = Album()
                val scope = createScope()
                // On the main thread, Main.immediate runs this coroutine at once up to its first
                // suspension, so SCANNING is set before startScanAlbum returns.
                scope.launch {
                    scanState = STATE_SCANNING
                    withContext(Dispatchers.Default) {
                        scanMediaStore(maxImagesSize)
                        // A scan that onRefresh cancelled stops here, leaving albums to the newer scan.
                        ensureActive()
                        // 扫描结果同步为当前 Album
                        albums = scannedAlbum
                        // 构建相册列表
                        rebuildAlbumLists()
                    }
                    // stopRequested is read on the main thread after the background step has
                    // finished.
                    if (!stopRequested) {
                        // 异步筛选人像照片
                        try {
                            // loadPortraitsAsync only launches its work and returns, so this catch
                            // sees only errors raised while starting it.
                            loadPortraitsAsync(portraitItems = portraitPhotos)
                        } catch (e: Exception) {
                            j_2.n("scan", "portrait", JSONObject().apply {
                                put("msg", e.message)
                            })
                        }

                    } else {
                        // After a stop, observers get the current allPhotos unchanged and the
                        // state returns to IDLE.
                        notifyObservers {
                            it.onPhotosSelected(allPhotos)
                        }
                        scanState = STATE_IDLE
                    }
                    // lastScanTime gets the time the scan started, so the interval is measured
                    // from the start of the last completed scan.
                    lastScanTime = now
                    notifyObservers(ResetCallback)
                }
                // loadPortraitsAsync runs only after the background step suspends and resumes, by
                // which point this assignment has already been made.
                scopeJob = scope
            } else {
                // 不重新扫描：直接通知当前结果
                notifyObservers {
                    it.onPhotosSelected(allPhotos)
                }
                notifyObservers {
                    it.reset()
                }
            }
        } catch (e: Exception) {
            j_2.n("scan", "error", JSONObject().apply {
                put("msg", e.message)
            })
        }
        return started
    }

    /**
     * 取消扫描并停止协程。
     */
    override fun onRefresh() {
        // Both flags are set before cancelling, so a following startScanAlbum can launch a new
        // scan right away.
        stopRequested = true
        scanState = STATE_IDLE

        try {
            // Cancelling ends the scan loop at its next isActive check and at the ensureActive
            // after it, and also cancels a portrait pass launched on this scope.
            scopeJob?.cancel()
            scopeJob = null
        } catch (e: Exception) {}

    }

    /**
     * Only stores the id; in this class it is read back only by getCurrentAlbumId.
     */
    override fun selectAlbum(albumId: Long) {
        this.currentAlbumId = albumId
    }

    /**
     * Replaces albums directly; the next completed scan overwrites it with its own scannedAlbum.
     */
    fun setAlbums(album: Album) {
        this.albums = album
    }

    fun getScopeJob(): CoroutineScope? = scopeJob

    /**
     * The scope set here is the one onRefresh cancels and loadPortraitsAsync launches on.
     */
    fun setScopeJob(job: CoroutineScope?) {
        this.scopeJob = job
    }

    override fun getPreviewPhotos(toCamera: Boolean): List<Photo> {
        // Returns an empty list while a scan is running, so half-built categories are never shown.
        if (scanState == STATE_SCANNING) { // 正在扫描中
            return ArrayList()
        }
        // Previews come from category 0, the camera folder only.
        val task = getAlbum().getAlbumItems(0)
        val temp = ArrayList<Photo>()
        var isFirst = true
        // An ad goes before a photo each time the counted positions reach line: in the first group
        // these are j = 2, 5, 8…, in the others j = 0, 3, 6…; with 9 camera photos, PhotoAd(1) is
        // placed before photos[8], then the target becomes getLines(). The count carries across
        // groups.
        var line = 3
        var index = 1
        var count = 0
        if (!task.isNullOrEmpty()) {
            var i = 0
            for ((title, item) in task) {
                temp.add(PhotoTitle(title, item))
                // The take-picture entry is added once, right after the first title, and only when
                // toCamera is true.
                if (toCamera && isFirst) {
                    temp.add(PhotoTakePic())
                    isFirst = false
                }
                val photos = item.photos
                for (j in 0 until photos.size) {
                    if (i == 0 && j % 3 == 2 || i != 0 && j % 3 == 0) {
                        if (++count == line) {
                            line = getLines()
                            count = 0
                            temp.add(PhotoAd(index))
                            ++index
                        }
                    }
                    temp.add(photos[j])
                }
                ++i
            }
        } else {
            // When category 0 is empty or missing, a title row over an empty AlbumItem and a
            // take-picture entry are returned, whatever toCamera is.
            val model = AlbumItem()
            temp.add(PhotoTitle("今天", model))
            temp.add(PhotoTakePic())
        }
        return temp
    }

    /** 相册标题排序 comparator */
    class TitleComparator<T>(private val title: String) : Comparator<AlbumItem?> {
        /**
         * The item whose name equals title sorts before the others; the rest are ordered by
         * case-sensitive String.compareTo on names, and a null on either side compares as equal.
         */
        override fun compare(
            p0: AlbumItem?,
            p1: AlbumItem?,
        ): Int {
            if (p0 == null || p1 == null) {
                return 0
            }
            if (title == p0.name) {
                return -1
            }
            if (title == p1.name) {
                return 1
            }
            return p0.name.compareTo(p1.name)
        }
    }
}
