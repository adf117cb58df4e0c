/*
 * Tests the joke feed in MainActivity's content fragment. It covers the first page of ten jokes,
 * label arrows on rows including reused ones, and paging to 20 and then 23 rows, with an empty
 * fourth page ending the list. It also covers refresh back to ten rows, a late page dropped after
 * a refresh, font levels redrawing rows, votes and collects in JokePresenter, and the settings
 * button. startFeed opens the screen through the Screens rule and waits for rows, and row() forces
 * a measure and layout so view holders exist at the asked positions.
 */
package app.joke

import cm.largeboard.Screens
import cm.largeboard.waitUntil
import android.content.Intent
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.common.Level
import app.common.LevelHelper
import app.core.FactoryRegistry
import app.joke.feed.JokeListObserver
import app.joke.feed.JokePresenter
import app.lib.utils.EventTracker
import cm.largeboard.R
import cm.largeboard.bean.JokeBean
import cm.largeboard.main.MainActivity
import cm.largeboard.main.dialog.SetFontSizeDialog
import com.bramerel.app.main.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class JokeFeedTest {

    /**
     * Rule that opens the activities the tests use.
     */
    @get:Rule
    val screens = Screens()

    private fun startFeed(): JokeFragment {
        val activity = screens.open(MainActivity::class.java)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.layout_content) as JokeFragment
        // The first page loads asynchronously; without this wait the adapter may still be empty.
        waitUntil { fragment.viewBinding.recycleView.adapter!!.itemCount > 0 }
        return fragment
    }

    /**
     * Idles the main looper to apply pending adapter updates, then measures and lays out the list
     * at 1080 by height pixels; only positions that fit in that height get a holder, and the cast
     * throws if the position has none.
     */
    private fun row(fragment: JokeFragment, position: Int, height: Int = 1920): JokeViewHolder {
        val list = fragment.viewBinding.recycleView
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return list.findViewHolderForAdapterPosition(position) as JokeViewHolder
    }

    /**
     * Expected text size in pixels: 14sp converted with the fragment's display metrics, times the
     * level's scale; at a scaled density of 1, a scale of 1.5 would expect 21px.
     */
    private fun sizeAt(fragment: JokeFragment, level: Level) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
        14f, fragment.resources.displayMetrics) * level.scale

    @Test
    fun mainScreenShowsFirstPageWithLabelArrows() {
        val fragment = startFeed()
        assertEquals(10, fragment.viewBinding.recycleView.adapter!!.itemCount)
        val first = row(fragment, 0).binding
        assertTrue(first.tvContent.text.isNotEmpty())
        assertEquals(sizeAt(fragment, Level.STANDARD), first.tvContent.textSize, 0.01f)
        // Jokes 2 and 3 carry labels 1 and 2; joke 1's label 0 sets no arrow.
        assertNull(first.ivArrow.drawable)
        assertNotNull(row(fragment, 1).binding.ivArrow.drawable)
        assertNotNull(row(fragment, 2).binding.ivArrow.drawable)
        // Scrolled through a short list, reused rows show only their own joke's arrow (joke n + 1 has label n % 3).
        val list = fragment.viewBinding.recycleView.also { row(fragment, 0, 100) }
        // After laying out at height 100, only a few rows are visible, so each 40px scroll
        // recycles holders onto new positions.
        repeat(20) {
            list.scrollBy(0, 40)
            for (i in 0 until list.childCount) {
                val holder = list.getChildViewHolder(list.getChildAt(i)) as JokeViewHolder
                // A row has no arrow only when its position is a multiple of 3: position 3 (joke
                // 4, label 0) has none, and position 4 has one. A reused holder that kept its old
                // arrow would fail here.
                assertEquals(holder.adapterPosition % 3 == 0, holder.binding.ivArrow.drawable == null)
            }
        }
    }

    @Test
    fun refreshReloadsAndLoadMoreEndsPastLastPage() {
        val fragment = startFeed()
        val adapter = fragment.viewBinding.recycleView.adapter!!
        var noMore = 0
        // Counts end-of-feed notices from the presenter instance that FactoryRegistry hands out.
        FactoryRegistry.getInstance().createInstance(JokePresenter::class.java).addObserver(object : JokeListObserver() {
            override fun onNoMoreData() {
                noMore++
            }
        })
        // A new RefreshListener is driven directly, with the fragment's refresh layout as its
        // argument.
        val refresh = JokeFragment.RefreshListener()
        refresh.onLoadMore(fragment.viewBinding.refreshLayout)
        // Page 2 adds ten rows; page 3 adds only three, giving 23.
        waitUntil { adapter.itemCount == 20 }
        refresh.onLoadMore(fragment.viewBinding.refreshLayout)
        waitUntil { adapter.itemCount == 23 }
        // Page 4 is empty: the rows stay and the end of the feed is told.
        refresh.onLoadMore(fragment.viewBinding.refreshLayout)
        waitUntil { noMore == 1 }
        assertEquals(23, adapter.itemCount)
        refresh.onRefresh(fragment.viewBinding.refreshLayout)
        // Refresh replaces the rows with the first page, so the count falls back to 10.
        waitUntil { adapter.itemCount == 10 }
    }

    @Test
    fun aLaterPageThatAnswersAfterARefreshIsDropped() {
        val presenter = FactoryRegistry.getInstance().createInstance(JokePresenter::class.java)
        // Records the first joke id of each refresh delivery, or null for an empty list.
        val refreshed = mutableListOf<Int?>()
        presenter.addObserver(object : JokeListObserver() {
            override fun onRefreshJokes(list: List<JokeBean>) {
                refreshed.add(list.firstOrNull()?.id)
            }
        })
        presenter.loadNextPage()
        // The next page's answer waits on the main thread when the refresh is asked for.
        val end = System.currentTimeMillis() + 20000
        // Spins until the main looper has queued work, meaning the next page's answer is posted
        // but has not run yet; it gives up after 20 seconds.
        while (shadowOf(Looper.getMainLooper()).isIdle) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
        presenter.refresh()
        waitUntil { refreshed.contains(1) }
        // Exactly one refresh delivery, starting at joke 1, was recorded.
        assertEquals(listOf<Int?>(1), refreshed)
    }

    @Test
    fun fontLevelRedrawsRowsAtNewSize() {
        val fragment = startFeed()
        // The font button both tracks main/font_click and opens the font size dialog.
        fragment.viewBinding.tvFontSize.performClick()
        assertTrue(EventTracker.events().contains("main/font_click"))
        val dialog = ShadowDialog.getLatestDialog() as SetFontSizeDialog
        dialog.findViewById<TextView>(R.id.tv_huge).performClick()
        // Picking a size closes the dialog and sets LevelHelper.level.
        assertFalse(dialog.isShowing)
        assertEquals(Level.HUGE, LevelHelper.level)
        // row() lays the list out again, so the rebound first row shows the new size.
        assertEquals(sizeAt(fragment, Level.HUGE), row(fragment, 0).binding.tvContent.textSize, 0.01f)
    }

    @Test
    fun votesCountOnceAndSwitchSides() {
        val presenter = FactoryRegistry.getInstance().createInstance(JokePresenter::class.java)
        // Counts come back as text for joke id 7; the starting like count is expected to be
        // between 10 and 98.
        val good = presenter.getGoodNum(7).toInt()
        val bad = presenter.getBadNum(7).toInt()
        assertTrue(good in 10..98)
        presenter.updateVote(7, true)
        // A second like on the same side is ignored, so the like count rises by one only.
        presenter.updateVote(7, true)
        assertTrue(presenter.isGood(7))
        assertEquals((good + 1).toString(), presenter.getGoodNum(7))
        // Switching sides takes the like back and adds a dislike: likes return to their start and
        // dislikes rise by one.
        presenter.updateVote(7, false)
        assertTrue(presenter.isBad(7))
        assertFalse(presenter.isGood(7))
        assertEquals(good.toString(), presenter.getGoodNum(7))
        assertEquals((bad + 1).toString(), presenter.getBadNum(7))
        assertFalse(presenter.isCollected(7))
        // Each toggleCollect call flips the collected flag.
        presenter.toggleCollect(7)
        assertTrue(presenter.isCollected(7))
        presenter.toggleCollect(7)
        assertFalse(presenter.isCollected(7))
    }

    @Test
    fun settingsButtonOpensSettings() {
        val fragment = startFeed()
        fragment.viewBinding.ivSetting.performClick()
        // If the click started nothing, this read fails before the assertion.
        val started: Intent = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, started.component!!.className)
    }
}
