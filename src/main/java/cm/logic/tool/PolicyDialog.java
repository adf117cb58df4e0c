/*
 * Policy consent dialog showing caller-supplied spannable text with tappable spans, closable only
 * through its two buttons or the key handling inherited from CMDialog. PolicyLog.init runs in
 * onCreate, before either button can log. Agree logs "agree", calls enableSdkInit on the
 * ReduceTypeService obtained from ServiceRegistry, invokes onAgree and dismisses. Refuse logs
 * "disagree", invokes onRefuse and dismisses, without calling enableSdkInit.
 */
package cm.logic.tool;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import app.reduce.ReduceTypeService;

import cm.lib.view.CMDialog;
import cm.logic.R;

import androidx.appcompat.app.AppCompatActivity;

import app.registry.ServiceRegistry;
import base.app.util.PolicyLog;

/**
 * 协议弹窗
 */

public class PolicyDialog extends CMDialog {
    public PolicyCallback callback;
    public SpannableString content;
    public TextView contentView;

    public PolicyDialog(AppCompatActivity activity, SpannableString content, PolicyCallback callback) {
        super(activity);
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_policy);
        // Initialised before the click listeners exist, so both log calls happen after init.
        PolicyLog.init();
        contentView = findViewById(R.id.tv_content);
        if (content != null) {
            contentView.setText(content);
        }
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT); // 去掉超链接点击的交互背景色
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            PolicyLog.log("agree");
            // This runs before the callback, so onAgree executes only after enableSdkInit has
            // returned.
            ServiceRegistry.getInstance().getService(ReduceTypeService.class).enableSdkInit();
            if (callback != null) {
                callback.onAgree();
            }
            dismiss();
        });
        findViewById(R.id.tv_refuse).setOnClickListener(v -> {
            // Refusing calls no service and relies only on the callback.
            PolicyLog.log("disagree");
            if (callback != null) {
                callback.onRefuse();
            }
            dismiss();
        });
    }

    public interface PolicyCallback {
        void onAgree();

        void onRefuse();
    }
}
