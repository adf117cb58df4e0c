/*
 * Checks that after a like on picture 2201, the hot recommend presenter loads nine group covers
 * with 2201 first. It reads the private picList field by reflection and waits for it to be set,
 * since the load finishes asynchronously.
 */
package app.hotrecommend

import app.network.PhotoApi
import app.registry.ServiceRegistry
import cm.largeboard.waitUntil
import com.bramerel.app.bean.ZenmeLorBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HotRecommendPresenterTest {

    @Test
    fun keepsEachRecommendedGroupsCoverMostLikedFirst() {
        // A like moves its group to the top of the recommendations.
        ServiceRegistry.getInstance().get(PhotoApi::class.java).fetchPicDetail(2201, 1)

        val presenter = ServiceRegistry.getInstance().get(HotRecommendContract::class.java) as HotRecommendPresenter
        presenter.loadHotRecommend()
        val field = HotRecommendPresenter::class.java.getDeclaredField("picList").apply { isAccessible = true }
        waitUntil { field.get(presenter) != null }
        @Suppress("UNCHECKED_CAST")
        val covers = field.get(presenter) as List<ZenmeLorBean>
        assertEquals(2201L, covers.first().pic_id)
        assertEquals(9, covers.size)
        // Each entry is its group's cover: its pic_id equals the group's cover_id.
        assertTrue(covers.all { it.pic_id == it.group?.cover_id })
    }
}
