/*
 * Holds the new-user dialog's layout: a text line and a confirm button. Build it with inflate, and
 * the constructor then binds both views once by id.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for dialog_new_user.
 */
public final class DialogNewUserBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView btnConfirm;

  private DialogNewUserBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvText = rootView.findViewById(R.id.tv_text);
    this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserBinding inflate(@NonNull LayoutInflater inflater) {
    // It is inflated with no parent, and the dialog that owns it sets the root as its content.
    return new DialogNewUserBinding(inflater.inflate(R.layout.dialog_new_user, null, false));
  }
}
