/*
 * Builds a small report popup whose one action opens the report screen for a picture id and type
 * and then closes the popup. showAtAnchor centres the window horizontally on an anchor view, below
 * it when it fits on screen and above it otherwise, and switches the background drawable to match.
 */
package com.bramerel.app.main.picdetail;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.view.CMDialog;

import com.bramerel.app.R;

public class ReportDialog extends CMDialog {
    public FrameLayout reportLayout;
    public Window window;

    public ReportDialog(AppCompatActivity activity, Long picId, int type) {
        super(activity, R.style.reportDialog);
        setContentView(R.layout.dialog_report);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        reportLayout = findViewById(R.id.fl_report);

        reportLayout.setOnClickListener(v -> {
            ReportActivity.start(activity, picId, type);
            dismiss();
        });
    }

    /**
     * 25dp 对应的像素值
     */
    private double getOffsetPx() {
        // Rounds up, so at density 2.75 the 68.75 px becomes 69.
        return Math.ceil(25 * getContext().getResources().getDisplayMetrics().density);
    }

    public Dialog showAtAnchor(View anchorView) {
        if (reportLayout == null) {
            return this;
        }

        // Posted so sizes are read after layout, when they are no longer 0; the method returns
        // before this runs.
        reportLayout.post(() -> {
            window = getWindow();
            if (window == null) {
                return;
            }

            int dialogWidth = reportLayout.getWidth();
            int dialogHeight = reportLayout.getHeight();
            int viewWidth = anchorView.getWidth();
            int viewHeight = anchorView.getHeight();

            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int viewTop = (int) (location[1] - getOffsetPx());

            // x centres the popup: an anchor at x 100 that is 200 wide, with a 120-wide popup,
            // gives 100 + 100 - 60 = 140.
            WindowManager.LayoutParams lp = window.getAttributes();
            onWindowAttributesChanged(lp);

            //要求居中
            lp.x = location[0] + viewWidth / 2 - dialogWidth / 2;

            // viewTop + viewHeight is where the popup would start below the anchor; adding its
            // height gives its bottom edge, compared with the full screen height.
            if (viewTop + dialogHeight + viewHeight > getScreenHeight()) {
                //如果下方超出屏幕，就放在上面
                lp.y = viewTop - dialogHeight;
                reportLayout.setBackgroundResource(R.drawable.bg_report_bottom);
            } else {
                reportLayout.setBackgroundResource(R.drawable.bg_report_top);
                lp.y = viewTop + viewHeight;
            }

            window.setAttributes(lp);
            // START | TOP makes x and y offsets from the top-left corner.
            window.setGravity(Gravity.START | Gravity.TOP);
        });
        return this;
    }

    public int getScreenHeight() {
        Point point = new Point();
        // With no display the point stays at 0, so the height is 0 and showAtAnchor nearly always
        // puts the popup above.
        Display display = getContext().getDisplay();
        if (display != null) {
            display.getRealSize(point);
        }
        return point.y;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
