/*
 * Shows a dismissible dialog that tells a new user about a reward. It formats the amount into a
 * string resource, then applies colour, size and style spans to that amount before showing it. The
 * confirm button only closes the dialog.
 */
package cm.largeboard.main.money.alert

import android.graphics.Color
import android.text.SpannableString
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import cm.largeboard.R
import cm.largeboard.databinding.DialogNewUserBinding
import cm.largeboard.main.dialog.BaseDialog
import app.common.UiUtils
import cm.largeboard.utils.setColorSpan
import cm.largeboard.utils.setSizeSpan
import cm.largeboard.utils.setStyleSpan

class NewUserAlert(activity: AppCompatActivity) : BaseDialog<DialogNewUserBinding>(activity) {

    override fun getViewBinding(inflater: LayoutInflater): DialogNewUserBinding {
        return DialogNewUserBinding.inflate(inflater)
    }

    override fun init() {
        // Back presses and taps outside the dialog both close it, so it has the same effect as the
        // confirm button.
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The same "200" literal goes into the format call and into each span call. Changing the
        // amount in one place but not the others makes the span calls look for text that differs
        // from what is shown.
        val text = String.format(UiUtils.getString(R.string.new_user_text), "200")
        viewBinding.apply {
            // Highlight the reward amount inside the message
            val spannableText = SpannableString(text)
            spannableText.setColorSpan("200", Color.parseColor("#FF5C00"))
            spannableText.setSizeSpan("200", 33)
            spannableText.setStyleSpan("200", 1)
            tvText.text = spannableText
            btnConfirm.setOnClickListener {
                dismiss()

            }
        }
    }
}
