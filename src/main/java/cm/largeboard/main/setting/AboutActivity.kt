/*
 * Sets up the about screen. It shows a fixed version label, sends logo clicks to a ClickHandler,
 * and opens the user agreement and privacy policy pages in WebViewActivity, each titled with a
 * localized string.
 */
package cm.largeboard.main.setting

import android.view.LayoutInflater
import cm.largeboard.R
import cm.largeboard.base.BaseActivity
import cm.largeboard.databinding.ActivityAboutBinding
import cm.largeboard.main.setting.ClickHandler
import app.common.UiUtils
import com.weather.app.main.WebViewActivity

class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun initViewBinding(inflater: LayoutInflater): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(inflater)
    }

    override fun init() {
        viewBinding.apply {
            // One handler is created per init call and reused for every logo click, so any state
            // it keeps lasts across clicks on this activity instance.
            val logoClickHandler = ClickHandler()
            ivLogo.setOnClickListener { logoClickHandler.onClick(it) }
            // The version is a hard-coded literal, so it is not read from the installed package.
            tvVersion.text = "1.0.1"
            tvUserAgreement.setOnClickListener {
                WebViewActivity.start(
                    this@AboutActivity,
                    "http://h5.docs.example/h5/User/terms.html",
                    UiUtils.getString(R.string.user_agreement)
                )
            }
            tvPrivacyPolicy.setOnClickListener {
                WebViewActivity.start(
                    this@AboutActivity,
                    "http://h5.docs.example/h5/Privacy/privacy.html",
                    UiUtils.getString(R.string.privacy_policy)
                )
            }
        }
    }
}
