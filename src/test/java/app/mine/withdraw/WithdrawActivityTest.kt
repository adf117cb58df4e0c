/*
 * Robolectric tests drive the withdraw screen through the Screens rule. open waits for the three
 * tier rows to load, and withdraw taps a tier and then the withdraw button. The tests cover three
 * cases: an unbound WeChat account, which raises the bind alert and lists no record; a failed next
 * page, which is asked for again with the same page number; and a bound account, whose withdrawals
 * add records until the balance reaches zero, after which a further attempt shows the failure
 * toast.
 */
package app.mine.withdraw

import cm.largeboard.Screens
import cm.largeboard.waitUntil
import android.widget.LinearLayout
import android.widget.TextView
import app.account.AccountMgr
import app.core.AppUrls
import app.core.FactoryRegistry
import cm.largeboard.R
import cm.largeboard.bean.WithdrawRecordBean
import cm.largeboard.core.login.LoginService
import cm.largeboard.main.money.alert.BindWeChatAlert
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.RewardBackend
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class WithdrawActivityTest {

    @get:Rule
    val screens = Screens()

    private fun open(): WithdrawActivity {
        val activity = screens.open(WithdrawActivity::class.java)
        // The tier rows appear only after the screen's data loads, so this waits for all three;
        // tapping earlier would make getChildAt return null.
        waitUntil { activity.findViewById<LinearLayout>(R.id.layout_tiers).childCount == 3 }
        return activity
    }

    private fun withdraw(activity: WithdrawActivity, tier: Int) {
        // tier is a zero-based child index into layout_tiers, and it is clicked before the
        // withdraw button.
        activity.findViewById<LinearLayout>(R.id.layout_tiers).getChildAt(tier).performClick()
        activity.findViewById<TextView>(R.id.tv_withdraw).performClick()
    }

    @Test
    fun unboundWechatAsksToBindAndSendsNothing() {
        val activity = open()
        withdraw(activity, 0)
        assertTrue(ShadowDialog.getLatestDialog() is BindWeChatAlert)
        // The server's 3100 answer asks the same when only this device thinks it is bound.
        ShadowDialog.getLatestDialog().dismiss()
        FactoryRegistry.getInstance().createInstance(AccountMgr::class.java).setBound(true, 2)
        withdraw(activity, 0)
        // Waiting for a second shown dialog proves a new alert appeared, rather than the dismissed
        // first one still being the latest.
        waitUntil { ShadowDialog.getShownDialogs().size == 2 }
        assertTrue(ShadowDialog.getLatestDialog() is BindWeChatAlert)
        // No withdrawal record is listed in either case.
        assertEquals(0, activity.findViewById<LinearLayout>(R.id.layout_records).childCount)
    }

    @Test
    fun aNextPageThatFailsIsAskedForAgain() {
        // Counts every records callback, including the first page loaded when the screen opens, so
        // each page request can be matched to one answer.
        var answered = 0
        FactoryRegistry.getInstance().createInstance(WithdrawContract::class.java).addObserver(object : WithdrawCallback {
            override fun onRecordsLoaded(records: List<WithdrawRecordBean>?, isLaterPage: Boolean) {
                answered++
            }
        })
        val more = open().findViewById<TextView>(R.id.tv_more)
        waitUntil { answered == 1 }
        val asked = mutableListOf<String?>()
        // The route is installed only after the first page has loaded, so it sees just the
        // next-page requests: the first gets a 500 and the second an empty success list.
        StandInServer.route(AppUrls.cashoutListPath) { request ->
            asked.add(RewardBackend.form(request)["page"])
            if (asked.size == 1) StandInServer.json(500, "") else RewardBackend.envelope(1, "success", emptyList<Any>())
        }
        more.performClick()
        waitUntil { answered == 2 }
        more.performClick()
        waitUntil { answered == 3 }
        // Both requests carried page 2, so the failure did not advance the page counter.
        assertEquals(listOf("2", "2"), asked)
    }

    @Test
    fun boundWithdrawalPaysListsRecordAndRefusesPastBalance() {
        // A successful auth response with a code binds WeChat before the screen opens, and the
        // wait below confirms the binding before any withdrawal.
        FactoryRegistry.getInstance().createInstance(LoginService::class.java)
            .onWxResponse(SendAuth.Resp().apply { errCode = 0; code = "w1" })
        val activity = open()
        waitUntil { FactoryRegistry.getInstance().createInstance(AccountMgr::class.java).isWechatBound }
        val records = activity.findViewById<LinearLayout>(R.id.layout_records)
        withdraw(activity, 0)
        waitUntil { records.childCount == 1 }
        withdraw(activity, 0)
        waitUntil { records.childCount == 2 }
        // Two tier-0 withdrawals bring the balance label down to zero coins, which sets up the
        // refused third attempt.
        waitUntil { activity.findViewById<TextView>(R.id.tv_balance).text.startsWith("金币 0") }
        // 0 coins left: the next one fails and lists nothing new.
        withdraw(activity, 0)
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.withdraw_failed) }
        assertEquals(2, records.childCount)
    }
}
