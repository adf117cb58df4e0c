// Stand-in for the cm framework's constants: the permissions the start asks for and the texts of
// the policy and permission dialogs, with the agreement and privacy links as tappable spans.
package cm.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public final class Constants {
    public static final String USER_AGREEMENT_URL = "http://pages.service.example/user_agreement.html";
    public static final String PRIVACY_POLICY_URL = "http://pages.service.example/privacy_policy.html";

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final String[] VALUE_STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private Constants() {
    }

    public static SpannableString getPolicyDialogContent() {
        String agreement = "《用户协议》";
        String privacy = "《隐私政策》";
        String text = "欢迎使用！请阅读" + agreement + "和" + privacy
                + "，了解我们如何收集、使用和保护您的信息。点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString content = new SpannableString(text);
        link(content, text.indexOf(agreement), agreement.length(), USER_AGREEMENT_URL);
        link(content, text.indexOf(privacy), privacy.length(), PRIVACY_POLICY_URL);
        return content;
    }

    public static SpannableString getPermissionDialogContent() {
        return new SpannableString("为了正常使用，需要获取电话和存储权限。请在接下来的系统弹窗中允许，或在设置里打开这些权限。");
    }

    private static void link(SpannableString content, int start, int length, String url) {
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
