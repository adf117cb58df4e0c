/*
 * Permission prompt whose body is a caller-supplied SpannableString that may contain clickable
 * spans. The agree and refuse buttons each call the matching callback method, when a callback was
 * given, and then dismiss the dialog. Outside taps do not close it.
 */
package cm.logic.tool;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import cm.lib.view.CMDialog;
import cm.logic.R;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 权限弹窗
 */

public class PermissionDialog extends CMDialog {
    public PermissionCallback callback;
    public SpannableString content;
    public TextView contentView;

    public PermissionDialog(AppCompatActivity activity, SpannableString content, PermissionCallback callback) {
        super(activity);
        this.content = content;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only touches outside the window are disabled here. Back-key cancelling is still governed
        // by CMDialog.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_permission);
        contentView = findViewById(R.id.tv_content);
        // A null content leaves whatever text the layout defines.
        if (content != null) {
            contentView.setText(content);
        }
        // Without LinkMovementMethod, ClickableSpans in the content do not respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(Color.TRANSPARENT); // 去掉超链接点击的交互背景色
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The callback runs before dismiss, and dismiss clears CMDialog's owner.
            if (callback != null) {
                callback.onAgree();
            }
            dismiss();
        });
        findViewById(R.id.tv_refuse).setOnClickListener(v -> {
            if (callback != null) {
                callback.onRefuse();
            }
            dismiss();
        });
    }

    public interface PermissionCallback {
        void onAgree();

        void onRefuse();
    }
}
