/*
 * Drives the main screen's coin dialogs against the backend the test Application starts: the
 * new-user alert, then the task alerts, a rewarded video task and the coin balance it changes.
 * Dialogs are found through coinDialogsOf, which keeps only those built on the given screen,
 * because screens from earlier steps may still show their own. The second test runs a first visit
 * to its end before it opens a second screen, so the later screen starts after the new-user alert
 * has already been shown once.
 */
package cm.largeboard.main

import cm.largeboard.Screens
import cm.largeboard.waitUntil
import android.content.ContextWrapper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import app.core.FactoryRegistry
import app.lib.utils.EventTracker
import app.task.gold.TaskContract
import cm.largeboard.R
import cm.largeboard.main.money.alert.NewUserAlert
import cm.largeboard.main.money.alert.TaskAlert
import com.bramerel.app.main.dialog.HotGuideDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubs.ad.RewardAdSdk

@RunWith(RobolectricTestRunner::class)
class MainAlertsTest {

    @get:Rule
    val screens = Screens()

    /** The latest coin dialog of this screen (screens of earlier tests may still be listening; the hot guide shows when the cloud config has come). */
    private fun coinDialogsOf(activity: MainActivity) = ShadowDialog.getShownDialogs().filter { it !is HotGuideDialog && (it.context as ContextWrapper).baseContext === activity }
    /**
     * lastOrNull gives null while no coin dialog is up, so a waitUntil check such as "is
     * NewUserAlert" stays false instead of throwing.
     */
    private fun dialogOf(activity: MainActivity) = coinDialogsOf(activity).lastOrNull()

    @Test
    fun newUserAlertThenTaskAlertWithRewardAd() {
        val main = screens.open(MainActivity::class.java)
        waitUntil { dialogOf(main) is NewUserAlert }
        val newUser = dialogOf(main) as NewUserAlert
        val text = newUser.findViewById<TextView>(R.id.tv_text).text as Spanned
        val highlight = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // single() fails unless the text holds exactly one coloured span, and the characters that
        // span covers must read 200.
        assertEquals("200", text.substring(text.getSpanStart(highlight), text.getSpanEnd(highlight)))
        newUser.findViewById<TextView>(R.id.btn_confirm).performClick()
        assertFalse(newUser.isShowing)

        waitUntil { dialogOf(main) is TaskAlert }
        val first = dialogOf(main) as TaskAlert
        // Either of the two task ids may come first.
        assertTrue(first.bean.id in listOf(1, 2))
        first.findViewById<TextView>(R.id.tv_next).performClick()
        // Only this test's events are here, since the test Application resets the tracker when it
        // starts.
        assertTrue(EventTracker.events().last().startsWith("task_pop/show"))
        val next = dialogOf(main) as TaskAlert
        assertTrue(next !== first && next.isShowing)
        // The video task's ad is watched to the end: its subtype pays out.
        RewardAdSdk.setNextRewarded(true)
        next.findViewById<TextView>(R.id.tv_go).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains(next.bean.title!!) == true }
        // The task's coins are credited and shown (the backend starts a device at 6000).
        val balance = main.findViewById<TextView>(R.id.tv_balance)
        // For a task paying c coins, the label must contain the coin label followed by 6000 + c.
        waitUntil { balance.text.contains("金币 ${6000 + next.bean.coin!!}") }
        // The same task rewarded again is refused; the other task then credits its own coins only.
        val tasks = FactoryRegistry.getInstance().createInstance(TaskContract::class.java)
        val subtype = next.bean.coin_subtype!!
        tasks.enableSubtype(subtype)
        tasks.takeCoinReward(subtype)
        waitUntil { ShadowLog.getLogsForTag("ResponseHelper").any { it.msg == "task not to take" } }
        // The other subtype is whichever of 2 and 3 is left: subtype 2 gives 3, and any other
        // subtype gives 2.
        val other = if (subtype == 2) 3 else 2
        tasks.enableSubtype(other)
        tasks.takeCoinReward(other)
        // 6400 is the starting 6000 plus 400 paid across the first credit and this one.
        waitUntil { balance.text.contains("金币 6400") }
    }

    @Test
    fun laterVisitShowsNoNewUserAlert() {
        // Built outside the Screens rule so that it is closed before the second screen opens;
        // waiting for its new-user alert makes sure that alert was shown on this first visit.
        Robolectric.buildActivity(MainActivity::class.java).setup().also { first ->
            waitUntil { dialogOf(first.get()) is NewUserAlert }
        }.pause().stop().destroy()
        val main = screens.open(MainActivity::class.java)
        waitUntil { dialogOf(main) is TaskAlert }
        // Exactly one coin dialog belongs to the second screen: its task alert, with no new-user
        // alert before it.
        assertEquals(1, coinDialogsOf(main).size)
    }
}
