/*
 * Robolectric tests of TaskPresenter against the routes in RewardCoinRoutes. One listener, added
 * before each test, records list loads, automatic completions, rewards and rate-limit signals, and
 * each test waits on these lists. The tests cover the first load, subtype gating of coin rewards,
 * and the rate limit after RewardCoinRoutes.RATE_LIMIT loads.
 */
package app.task.gold

import cm.largeboard.waitUntil
import cm.largeboard.bean.TaskBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.RewardCoinRoutes

@RunWith(RobolectricTestRunner::class)
class TaskPresenterTest {

    private val presenter = TaskPresenter()
    private val loaded = mutableListOf<List<TaskBean>>()
    private val completed = mutableListOf<TaskBean>()
    private val rewarded = mutableListOf<TaskBean>()
    private val limited = mutableListOf<Boolean>()

    @Before
    fun setUp() {
        presenter.addObserver(object : TaskListener {
            override fun onTaskCompleted(task: TaskBean) {
                completed.add(task)
            }

            override fun onTaskListLoaded(tasks: List<TaskBean>) {
                loaded.add(tasks)
            }

            override fun onTaskRewarded(task: TaskBean) {
                rewarded.add(task)
            }

            override fun onRateLimited(limited: Boolean) {
                this@TaskPresenterTest.limited.add(limited)
            }
        })
    }

    @Test
    fun loadGivesDailyListAutoTasksAndTakeableNext() {
        // Before any load there is no task to offer.
        assertNull(presenter.getNextTakeableTask())
        presenter.loadTasks(true)
        waitUntil { loaded.isNotEmpty() }
        assertEquals(listOf(1, 2, 3), loaded[0].map { it.id })
        // Task 4 was reported as completed during the load, and getAutoTask returns it.
        assertEquals(listOf(4), completed.map { it.id })
        assertEquals(4, presenter.getAutoTask()!!.id)
        // Task 3 is used up and task 4 is automatic: only 1 and 2 are offered.
        repeat(10) { assertTrue(presenter.getNextTakeableTask()!!.id in listOf(1, 2)) }
        // A refresh reloads the list without reporting automatic tasks again.
        presenter.refreshTasks()
        waitUntil { loaded.size == 2 }
        assertEquals(1, completed.size)
    }

    @Test
    fun rewardsAreGatedPerSubtype() {
        presenter.loadTasks(false)
        waitUntil { loaded.isNotEmpty() }
        // This request comes before subtype 3 is enabled, and canTakeSubtype(3) stays false
        // afterwards.
        presenter.takeCoinReward(3)
        assertFalse(presenter.canTakeSubtype(3))
        presenter.enableSubtype(3)
        assertTrue(presenter.canTakeSubtype(3))
        presenter.takeCoinReward(3)
        waitUntil { rewarded.isNotEmpty() }
        // Task 2 is the one rewarded for subtype 3.
        assertEquals(2, rewarded[0].id)
        // Subtype 3 closes again after its reward; subtype 4's task is used up.
        assertFalse(presenter.isSubtypeEnabled(3))
        presenter.enableSubtype(4)
        assertFalse(presenter.canTakeSubtype(4))
        // A null subtype cannot be taken.
        assertFalse(presenter.canTakeSubtype(null))
    }

    @Test
    fun askingTooOftenIsRateLimited() {
        // Exactly RATE_LIMIT loads are answered with lists; the next load gets a single
        // rate-limited signal instead.
        repeat(RewardCoinRoutes.RATE_LIMIT) { presenter.loadTasks(false) }
        waitUntil { loaded.size == RewardCoinRoutes.RATE_LIMIT }
        presenter.loadTasks(false)
        waitUntil { limited.isNotEmpty() }
        assertEquals(listOf(true), limited)
    }
}
