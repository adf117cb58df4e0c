/*
 * Holds the bind-WeChat dialog's layout. BindWeChatAlert builds it through BaseDialog's
 * getViewBinding. It then makes btnBind open BindWechatActivity and ivClose only close the dialog.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for dialog_bind_wechat.
 */
public final class DialogBindWechatBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView btnBind;

  @NonNull
  public final ImageView ivClose;

  private DialogBindWechatBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnBind = rootView.findViewById(R.id.btn_bind);
    this.ivClose = rootView.findViewById(R.id.iv_close);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // It is inflated without a parent, because BaseDialog sets the root as the dialog's content
    // view.
    return new DialogBindWechatBinding(inflater.inflate(R.layout.dialog_bind_wechat, null, false));
  }
}
