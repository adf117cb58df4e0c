/*
 * A BaseModule and observable source of HotRecommendListener that starts hot-recommend loading and
 * scene reporting.
 */
package app.hotrecommend

import app.scheduler.api.BaseModule
import app.scheduler.api.ObservableSource

interface HotRecommendContract : BaseModule, ObservableSource<HotRecommendListener> {
    fun loadHotRecommend()

    fun reportScene(scene: String, pageId: String?, pageType: Int)

}
