/*
 * Shows a dialog for one TaskBean. When it opens, it reports that the dialog was shown, loads the
 * icon and fills in the title, progress and button-text prompt. The go and next buttons each
 * report a click with their own code, run the matching callback from the caller, then dismiss. The
 * close button reports its click and dismisses without running a callback. Every report is skipped
 * when coin_subtype is null.
 */
package cm.largeboard.main.money.alert

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import cm.largeboard.R
import cm.largeboard.bean.TaskBean
import cm.largeboard.databinding.DialogTaskAlertBinding
import cm.largeboard.main.dialog.BaseDialog
import app.track.CashTracker
import app.common.UiUtils
import com.bumptech.glide.Glide

class TaskAlert(
    val activity: AppCompatActivity,
    val bean: TaskBean,
    val onNextClickListener: () -> Unit,
    val onGoClickListener: () -> Unit
) : BaseDialog<DialogTaskAlertBinding>(activity) {

    override fun getViewBinding(inflater: LayoutInflater): DialogTaskAlertBinding {
        return DialogTaskAlertBinding.inflate(inflater)
    }

    override fun init() {
        bean.coin_subtype?.let { CashTracker.reportTaskPopKindShow(it) }
        viewBinding.apply {
            Glide.with(activity).load(bean.icon_url)
                .into(ivIcon)
            // Null counts become 0, so a bean with no task_count falls through to the plain-title
            // branch below.
            val taskCount = bean.task_count ?: 0
            val useCount = bean.use_times ?: 0
            // Show progress only for tasks that can be done more than once
            tvDetail.text =
                if (taskCount > 1) "${bean.title}($useCount/$taskCount)" else bean.title
            tvTitle.text =
                String.format(UiUtils.getString(R.string.task_dialog_text), bean.button_txt)


            // The second argument tells which button was pressed: 1 go, 2 next, 0 close
            tvGo.setOnClickListener {
                bean.coin_subtype?.let { CashTracker.reportTaskPopShow(it, 1) }
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                onGoClickListener()
                dismiss()
            }

            tvNext.setOnClickListener {
                bean.coin_subtype?.let { CashTracker.reportTaskPopShow(it, 2) }
                onNextClickListener()
                dismiss()
            }

            ivClose.setOnClickListener {
                bean.coin_subtype?.let { CashTracker.reportTaskPopShow(it, 0) }
                dismiss()
            }
        }
    }

}
