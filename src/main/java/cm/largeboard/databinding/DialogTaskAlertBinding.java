/*
 * Holds the task alert dialog's layout: an icon, a title and a detail line, two action buttons and
 * a close icon. Build it with inflate, which binds each view once by id. The dialog that owns it
 * then sets the texts and the clicks.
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
 * View binding for dialog_task_alert.
 */
public final class DialogTaskAlertBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final ImageView ivClose;

  private DialogTaskAlertBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // The fields are bound here in layout order, not in field order. This makes no difference,
    // because each one is looked up by its own id.
    this.ivIcon = rootView.findViewById(R.id.iv_icon);
    this.tvDetail = rootView.findViewById(R.id.tv_detail);
    this.tvTitle = rootView.findViewById(R.id.tv_title);
    this.tvGo = rootView.findViewById(R.id.tv_go);
    this.tvNext = rootView.findViewById(R.id.tv_next);
    this.ivClose = rootView.findViewById(R.id.iv_close);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return new DialogTaskAlertBinding(inflater.inflate(R.layout.dialog_task_alert, null, false));
  }
}
