/*
 * Shows a consent dialog that the user cannot dismiss by tapping outside it. Its title and body
 * come from string resources with the app name filled in, and below them sits a line with two
 * tappable links that open the service and privacy pages through PolicyHelper. The agree and
 * disagree buttons each report to an optional PolicyListener and then dismiss the dialog. A
 * separate check row flips agreeChecked, swaps its icon and logs the new state. The click handlers
 * read the listener field when tapped, so setListener works before or after the dialog is shown.
 */
package com.bramerel.app.main.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cm.lib.view.CMDialog;

import com.bramerel.app.R;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.lib.utils.EventTracker;

import app.photo.core.util.PolicyHelper;

public class TipPermissionActivity extends CMDialog {


    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvService;
    public TextView tvAgree;
    public TextView tvNoAgree;
    public TextView tvCheck;
    public ImageView ivCheck;
    public RelativeLayout rlCheck;

    /**
     * Starts true, so the first tap on the check row sets it false and shows the empty icon.
     */
    public boolean agreeChecked = true;

    public TipPermissionActivity(AppCompatActivity context) {
        super(context);
    }

    /**
     * Receives the user's choice; the matching method runs just before the dialog dismisses
     * itself.
     */
    public interface PolicyListener {
        void onAgree();

        void onDisagree();
    }

    public PolicyListener listener;

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(getLayoutId());
        setCanceledOnTouchOutside(false);
        // With both flags off, back presses and taps outside do not close the dialog, leaving the
        // two buttons as the user's way out.
        setCancelable(false);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvContent = (TextView) this.findViewById(R.id.tv_content);
        tvService = (TextView) this.findViewById(R.id.tv_service);
        tvAgree = (TextView) this.findViewById(R.id.tv_argee);
        tvNoAgree = (TextView) this.findViewById(R.id.tv_no_argee);
        tvCheck = (TextView) this.findViewById(R.id.tv_check);
        ivCheck = (ImageView) this.findViewById(R.id.iv_check);
        rlCheck = (RelativeLayout) this.findViewById(R.id.rl_check);

        // The app name fills the format placeholder in both the title and the body strings.
        String title = getContext().getString(R.string.tip_title, getContext().getString(R.string.app_name));
        String content = getContext().getString(R.string.tip_content1, getContext().getString(R.string.app_name));
        // Each span below opens the page that matches its visible text.
        String privacyName = "《隐私协议》";
        String serviceName = "《服务条款》";

        tvTitle.setText(title);
        tvContent.setText(content);

        SpannableString privacySpan = new SpannableString(privacyName);
        privacySpan.setSpan(new ForegroundColorSpan(Color.parseColor("#090000")), 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacySpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyHelper.openPrivacy(widget.getContext());
            }
        }, 0, privacySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString serviceSpan = new SpannableString(serviceName);
        serviceSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#090000")), 0, serviceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        serviceSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PolicyHelper.openService(widget.getContext());
            }
        }, 0, serviceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appended after any text the layout already gave the view, in the order service link,
        // joining character, privacy link, closing full stop.
        tvService.append(serviceSpan);
        tvService.append("和");
        tvService.append(privacySpan);
        tvService.append("。");
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        tvService.setMovementMethod(LinkMovementMethod.getInstance());

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, the button still closes the dialog.
                if (listener != null) {
                    listener.onAgree();
                }
                dismiss();
            }
        });
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
                dismiss();
            }
        });

        rlCheck.setOnClickListener((v) -> {
            // Each tap inverts the flag, then picks the filled or empty icon and logs "open" or
            // "close" from the new value.
            agreeChecked = !agreeChecked;
            ivCheck.setImageResource(agreeChecked ? R.drawable.icon_weixuanzhong : R.drawable.icon_weixuanzhong_empty);
            EventTracker.log("policy_switch", agreeChecked ? "open" : "close", null);
        });
    }

    /**
     * Public so a subclass may return another layout; that layout must still contain every id
     * looked up in onCreate.
     */
    public int getLayoutId() {
        return R.layout.activity_tip_permission;
    }
}
