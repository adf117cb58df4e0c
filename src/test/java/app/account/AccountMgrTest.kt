/*
 * Checks the account manager under Robolectric. Fetching account info reports balances to an
 * observer and fills the manager's fields and the withdraw tiers. A login response marks the
 * account bound with its name, and the outer id stays fixed. Observers are added in setUp, and
 * results are awaited with waitUntil because reports come later.
 */
package app.account

import cm.largeboard.waitUntil
import app.common.OuterIdHolder
import app.core.FactoryRegistry
import app.mine.withdraw.WithdrawCallback
import app.mine.withdraw.WithdrawContract
import cm.largeboard.bean.MineWithdrawBean
import cm.largeboard.core.login.LoginService
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountMgrTest {

    /**
     * Each showBalance call appends here, so its size counts the reports.
     */
    private val balances = mutableListOf<Pair<Long, String>>()
    private val wechat = mutableListOf<String?>()
    private var tiers: List<MineWithdrawBean>? = null
    private val account = FactoryRegistry.getInstance().createInstance(AccountMgr::class.java)

    private val listener = object : AccountListener {
        override fun showBalance(coinBalance: Long, moneyBalance: String) {
            balances.add(coinBalance to moneyBalance)
        }

        override fun showWechatInfo(name: String?, head: String?) {
            wechat.add(name)
        }
    }
    /**
     * Receives the withdraw tiers that a fetch hands on to the withdraw contract.
     */
    private val withdrawCallback = object : WithdrawCallback {
        override fun onBeansLoaded(beans: ArrayList<MineWithdrawBean>?) {
            tiers = beans
        }
    }

    @Before
    fun setUp() {
        account.addObserver(listener)
        FactoryRegistry.getInstance().createInstance(WithdrawContract::class.java).addObserver(withdrawCallback)
    }

    @Test
    fun fetchStoresAccountAndHandsOnTiers() {
        assertTrue(account.isNewerRed)
        account.fetchAccountInfo()
        waitUntil { balances.isNotEmpty() }
        // 6000 coins at a rate of 10000 per unit give 0.60, matching the money string.
        assertEquals(6000L to "0.60", balances[0])
        assertEquals(6000L, account.totalCoin)
        assertEquals(10000L, account.exchangeRate)
        assertEquals(3000L, account.minCashoutCoin)
        assertEquals(listOf("0.3", "1", "5"), tiers!!.map { it.money })
        assertTrue(account.isNewerRed)
        // Nothing logs in during this test, so the account stays unbound and no name is reported.
        assertFalse(account.isWechatBound)
        assertTrue(wechat.isEmpty())
        // The second read is no longer a new user's.
        account.fetchAccountInfo()
        waitUntil { balances.size == 2 }
        assertFalse(account.isNewerRed)
    }

    @Test
    fun wechatBindingShowsOnTheAccount() {
        val login = FactoryRegistry.getInstance().createInstance(LoginService::class.java)
        // A response with errCode 0 and code abc leads to the name checked below.
        login.onWxResponse(SendAuth.Resp().apply { errCode = 0; code = "abc" })
        waitUntil { wechat.isNotEmpty() }
        assertEquals("WeChat abc", wechat[0])
        assertTrue(account.isWechatBound)
        assertEquals("WeChat abc", account.wechatName)
    }

    @Test
    fun outerIdIsMadeOnceAndKept() {
        val id = OuterIdHolder.getOuterId()
        // Sixteen characters, the same on a second call, and not empty.
        assertEquals(16, id.length)
        assertEquals(id, OuterIdHolder.getOuterId())
        assertNotEquals("", id)
    }
}
