/*
 * Wires the settings rows to their actions and reports the outcomes in toasts. init creates a
 * FeedbackView through FactoryRegistry, listens for its result, and observes the logout result
 * before setting the click handlers. Submit sends the trimmed feedback and contact text, and
 * logout asks the view model to log out. A successful feedback clears the input, and a successful
 * logout finishes the screen.
 */
package com.bramerel.app.main.setting

import android.content.Intent
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.viewModels
import app.account.LogoutViewModel
import app.core.FactoryRegistry
import app.video.feedback.FeedbackListener
import app.video.feedback.FeedbackView
import cm.largeboard.R
import cm.largeboard.base.BaseActivity
import cm.largeboard.databinding.ActivitySettingBinding
import cm.largeboard.main.setting.AboutActivity
import cm.largeboard.main.setting.BindWechatActivity

/**
 * Settings: about, bind WeChat, feedback and logout.
 */
class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    private val logoutViewModel: LogoutViewModel by viewModels()

    override fun initViewBinding(inflater: LayoutInflater) = ActivitySettingBinding.inflate(inflater)

    override fun init() {
        val feedback = FactoryRegistry.getInstance().createInstance(FeedbackView::class.java)
        feedback.observe(this, object : FeedbackListener {
            override fun onClosed(closed: Boolean) {
                // closed being true counts as success: the text box is cleared and the sent toast
                // is shown. False keeps the text so it can be sent again.
                if (closed) viewBinding.etFeedback.setText("")
                toast(if (closed) R.string.feedback_sent else R.string.feedback_failed)
            }
        })
        logoutViewModel.logoutResult.observe(this) { ok ->
            toast(if (ok) R.string.logout_done else R.string.logout_failed)
            if (ok) finish()
        }
        viewBinding.apply {
            tvAbout.setOnClickListener { startActivity(Intent(this@SettingActivity, AboutActivity::class.java)) }
            tvBindWechat.setOnClickListener { BindWechatActivity.start(this@SettingActivity) }
            tvSubmit.setOnClickListener {
                val text = etFeedback.text.toString().trim()
                // Only the feedback text is required; an empty contact is still submitted.
                if (text.isEmpty()) {
                    toast(R.string.feedback_empty)
                } else {
                    feedback.submitFeedback(text, etContact.text.toString().trim())
                }
            }
            tvLogout.setOnClickListener { logoutViewModel.logout() }
        }
    }

    private fun toast(resId: Int) = Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
