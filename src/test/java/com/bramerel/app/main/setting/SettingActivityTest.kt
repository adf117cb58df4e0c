/*
 * Checks the settings screen: the about and bind rows start their activities, feedback is sent
 * only when it has text, and logout works both on a presenter and from the screen. The logout test
 * first calls logout on a FeedbackView made by FactoryRegistry with a listener attached. It then
 * taps the screen's logout row, which must finish the activity and show the logout_done toast.
 * Each test builds its own activity.
 */
package com.bramerel.app.main.setting

import cm.largeboard.waitUntil
import android.widget.EditText
import android.widget.TextView
import app.core.FactoryRegistry
import app.video.feedback.FeedbackListener
import app.video.feedback.FeedbackView
import cm.largeboard.R
import cm.largeboard.main.setting.AboutActivity
import cm.largeboard.main.setting.BindWechatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @Test
    fun rowsOpenAboutAndBindWechat() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_about).performClick()
        // nextStartedActivity takes the intent off Robolectric's queue, so each assertion sees
        // only the intent from the click just before it.
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.tv_bind_wechat).performClick()
        assertEquals(BindWechatActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun feedbackIsSentOnlyWithText() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val text = activity.findViewById<EditText>(R.id.et_feedback)
        // With the feedback field empty, submit shows feedback_empty and sends nothing.
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
        assertEquals(activity.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast())
        text.setText("字太小")
        activity.findViewById<EditText>(R.id.et_contact).setText("138")
        activity.findViewById<TextView>(R.id.tv_submit).performClick()
        // The sent toast appears only after the asynchronous send; the feedback field is cleared
        // afterwards.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.feedback_sent) }
        assertEquals("", text.text.toString())
    }

    @Test
    fun presenterLogoutReportsAndTheScreenLogoutEndsTheScreen() {
        val results = mutableListOf<Boolean>()
        // The listener is attached to this instance only, so its results come from this instance's
        // logout.
        FactoryRegistry.getInstance().createInstance(FeedbackView::class.java).apply {
            addObserver(object : FeedbackListener {
                override fun onResult(succeed: Boolean) {
                    results.add(succeed)
                }
            })
        }.logout()
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_logout).performClick()
        waitUntil { activity.isFinishing }
        // Exactly one result reached the listener, and it reported success.
        assertEquals(listOf(true), results)
        assertTrue(ShadowToast.getTextOfLatestToast() == activity.getString(R.string.logout_done))
    }
}
