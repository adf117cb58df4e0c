/*
 * Loads hot-recommend data from HotRecommendRepository and caches the cover picture of each group
 * in picList. Each loadHotRecommend call attaches a one-shot observer to the repository's
 * LiveData. The cache is replaced only when an answer with a group list arrives.
 */
package app.hotrecommend

import android.app.Application
import androidx.lifecycle.Observer
import app.registry.ServiceRegistry
import cm.lib.core.im.CMObserver
import com.bramerel.app.bean.HotRecommendBean
import com.bramerel.app.bean.ZenmeLorBean
import data.repository.HotRecommendRepository

class HotRecommendPresenter : CMObserver<HotRecommendListener>(), HotRecommendContract {
    private val application: Application by lazy { ServiceRegistry.getAppContext() as Application }

    /**
     * The repository is built during construction, so the lazy application is resolved at that
     * point and ServiceRegistry must already hold a context.
     */
    private val repo = HotRecommendRepository(application)
    /**
     * Null until the first answer with a non-null group_list arrives; a later answer without a
     * group list leaves the previous list in place.
     */
    private var picList: List<ZenmeLorBean>? = null

    override fun loadHotRecommend() {
        // observeForever is not tied to any lifecycle, so each call's observer removes itself
        // once its answer arrives.
        val hotRecommend = repo.getHotRecommend()
        hotRecommend.observeForever(object : Observer<HotRecommendBean?> {
            override fun onChanged(it: HotRecommendBean?) {
                hotRecommend.removeObserver(this)
                if (it?.group_list != null) {
                    // 只保留每组中作为封面的图片，并记录其所属分组
                    picList = it?.group_list?.flatMap { group ->
                        val coverId = group.cover_id
                        // The filter lambda sets group on every picture it visits, not only on
                        // covers. For example, pics 5, 7 and 9 with cover_id 7 all get the group,
                        // but only 7 is kept. A null pic_list contributes nothing.
                        group.pic_list?.filter { pic ->
                            pic.group = group
                            pic.pic_id == coverId
                        } ?: emptyList()
                    }
                }
            }
        })

    }

    override fun reportScene(scene: String, pageId: String?, pageType: Int) {
    }

    private fun handlePicBean(bean: ZenmeLorBean) {
    }

}
