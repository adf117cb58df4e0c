/*
 * Checks two setting screens on their own: the about page's version, privacy link and logo taps,
 * and WeChat binding, where each answer WeChatApp sends comes back through the entry activity.
 * Started activities are read from the shadow's recorded intents, and each read takes the next
 * one.
 */
package cm.largeboard.main.setting

import cm.largeboard.waitUntil
import android.widget.ImageView
import android.widget.TextView
import app.account.AccountMgr
import app.core.FactoryRegistry
import cm.largeboard.R
import com.alvaza.tianqi.weather.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.weather.app.main.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.wechat.WeChatApp

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {

    @Test
    fun aboutShowsVersionLinksAndLogoTaps() {
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0.1", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        activity.findViewById<TextView>(R.id.tv_privacy_policy).performClick()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals("http://h5.docs.example/h5/Privacy/privacy.html", page.getStringExtra("url"))
        val logo = activity.findViewById<ImageView>(R.id.iv_logo)
        // Four taps show no toast; the fifth shows the package name with the version, so the count
        // must reach five.
        repeat(4) { logo.performClick() }
        assertEquals(null, ShadowToast.getLatestToast())
        logo.performClick()
        assertEquals("${activity.packageName} 1.0.1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wechatAnswerBindsAccountAndClosesBindScreen() {
        val bind = Robolectric.buildActivity(BindWechatActivity::class.java).setup().get()
        // No WeChat here: the tap ends in a failure and the screen stays.
        bind.findViewById<TextView>(R.id.btn_bind).performClick()
        assertFalse(bind.isFinishing)
        // A refused answer changes nothing; an accepted one binds and closes the screen.
        assertTrue(WeChatApp.answer(bind, SendAuth.Resp().apply { errCode = -2 }))
        val refused = shadowOf(bind).nextStartedActivity
        // The answer is addressed to an entry activity under another package name; setClassName
        // points it at the local WXEntryActivity so that Robolectric can run it.
        assertEquals("com.talnodex.treasure.elder.wxapi.WXEntryActivity", refused.component!!.className)
        refused.setClassName(bind, WXEntryActivity::class.java.name)
        // The entry activity finishes as soon as it has handled the refused answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, refused).setup().get().isFinishing)
        assertFalse(bind.isFinishing)
        WeChatApp.answer(bind, SendAuth.Resp().apply { errCode = 0; code = "c9" })
        val accepted = shadowOf(bind).nextStartedActivity.setClassName(bind, WXEntryActivity::class.java.name)
        Robolectric.buildActivity(WXEntryActivity::class.java, accepted).setup()
        // The bind screen may close only after more main-looper work, so the test waits for it
        // rather than checking at once.
        waitUntil { bind.isFinishing }
        // After that, the account manager from the registry reports WeChat as bound.
        assertTrue(FactoryRegistry.getInstance().createInstance(AccountMgr::class.java).isWechatBound)
    }
}
