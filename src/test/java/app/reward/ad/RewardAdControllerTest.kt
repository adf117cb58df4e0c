/*
 * Robolectric test of RewardAdController using the test RewardAdSdk on a created MainActivity. By
 * default a shown ad reports not rewarded, and after setNextRewarded(true) it reports rewarded.
 * Each time it fires the show callback, the result listener and the dismiss listener, in that
 * order.
 */
package app.reward.ad

import android.os.Looper
import cm.largeboard.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ad.RewardAdSdk

@RunWith(RobolectricTestRunner::class)
class RewardAdControllerTest {

    @Test
    fun adAnswersNotRewardedUnlessSetAndFiresEveryCallback() {
        val screen = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = screen.get()
        val events = mutableListOf<String>()
        val controller = RewardAdController()
        controller.setOnResult { events.add("result $it") }
        controller.setOnDismiss { events.add("dismiss") }
        controller.showReward(activity, "k", "scene", "scene") { events.add("callback $it") }
        // Idling the main looper lets the ad's callbacks run before the events are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("callback false", "result false", "dismiss"), events)
        events.clear()
        RewardAdSdk.setNextRewarded(true)
        controller.showReward(activity, "k", "scene", "scene", true) { events.add("callback $it") }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("callback true", "result true", "dismiss"), events)
        // Destroying the activity ends its lifecycle after both shows.
        screen.destroy()
    }
}
