/*
 * A dialog with a bind button and a close icon. Bind starts BindWechatActivity from the host
 * activity and then closes the dialog; close only closes it.
 */
package cm.largeboard.main.money.alert

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import cm.largeboard.databinding.DialogBindWechatBinding
import cm.largeboard.main.dialog.BaseDialog
import cm.largeboard.main.setting.BindWechatActivity

/**
 * Asks the user to bind WeChat before a cash-out: bind opens BindWechatActivity, close only closes.
 */
class BindWeChatAlert(val activity: AppCompatActivity) : BaseDialog<DialogBindWechatBinding>(activity) {

    override fun getViewBinding(inflater: LayoutInflater) = DialogBindWechatBinding.inflate(inflater)

    override fun init() {
        viewBinding.apply {
            btnBind.setOnClickListener {
                // The new screen starts from the host activity, not from the dialog, so it still
                // opens after the dialog goes away.
                BindWechatActivity.start(activity)
                dismiss()
            }
            ivClose.setOnClickListener { dismiss() }
        }
    }
}
