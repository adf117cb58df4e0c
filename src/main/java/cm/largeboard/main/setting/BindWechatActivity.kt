/*
 * Opens a screen that starts a WeChat login through a LoginService taken from FactoryRegistry, and
 * closes itself when its listener reports success. The listener is registered in init before the
 * bind button is wired, so a success from a login started by that button reaches it. start() can
 * launch the screen from any Context.
 */
package cm.largeboard.main.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import cm.largeboard.base.BaseActivity
import app.core.FactoryRegistry
import cm.largeboard.core.login.LoginListener
import cm.largeboard.core.login.LoginService
import cm.largeboard.databinding.ActivityBindWechatBinding
import cm.largeboard.utils.StatusBarHelper

class BindWechatActivity : BaseActivity<ActivityBindWechatBinding>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BindWechatActivity::class.java).apply {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }

    override fun initViewBinding(inflater: LayoutInflater): ActivityBindWechatBinding {
        return ActivityBindWechatBinding.inflate(inflater)
    }

    override fun init() {
        StatusBarHelper.setColor(this, 0)
        StatusBarHelper.setLightMode(this, false)
        var loginService =
            FactoryRegistry.getInstance().createInstance(LoginService::class.java)
        // Close the page once the account is bound; failures use the listener's default handling
        loginService.addListener(this, object : LoginListener {
            // The type argument is ignored, so a success of any login type closes this page.
            override fun onLoginSuccess(type: Int) {
                finish()
            }
        })
        viewBinding.btnBind.setOnClickListener {
            loginService.login(this, LoginService.TYPE_WECHAT)
        }
    }
}
