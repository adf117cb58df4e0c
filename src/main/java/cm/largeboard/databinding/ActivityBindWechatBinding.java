/*
 * Holds the bind-WeChat screen's layout and its one button, bound once by id. Use inflate to build
 * it, then show getRoot.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for activity_bind_wechat.
 */
public final class ActivityBindWechatBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView btnBind;

  private ActivityBindWechatBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.btnBind = rootView.findViewById(R.id.btn_bind);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent and no attach, so the screen puts the root view in place itself.
    return new ActivityBindWechatBinding(inflater.inflate(R.layout.activity_bind_wechat, null, false));
  }
}
