/*
 * Shows a download progress bar and a percentage label in a centred window of 300 by 120 dp.
 * Neither outside taps nor the back key close it. The constructor inflates the layout and, through
 * bindViews, shows the dialog, so creating an instance displays it. setProgress then updates both
 * views.
 */
package cm.logic.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cm.logic.R;

import androidx.annotation.NonNull;

import lib.common.utils.DisplayUtils;

/**
 * 功能描述：下载进度条
 */
public class ProgressDialog extends Dialog {

    public ProgressBar progressBar;
    public TextView progressText;

    public ProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.update_progress_layout, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // dp2px converts the fixed dp size to pixels for the device's density.
        lp.width = DisplayUtils.dp2px(context, 300.0F);
        lp.height = DisplayUtils.dp2px(context, 120.0F);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        bindViews(view);
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.update_progress_progressbar);
        progressText = view.findViewById(R.id.update_progress_tv);
        // Showing happens here, inside the constructor path, so no separate show() call is needed.
        show();
    }

    public void setProgress(int progress) {
        // Only progressBar is checked, and progressText is assumed present whenever the bar was
        // found.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // For example, 42 sets the bar to 42 and the label to "42 %".
            progressText.setText(progress + " %");
        }
    }
}
