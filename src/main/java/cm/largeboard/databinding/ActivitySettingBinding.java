/*
 * Holds the settings screen's layout. Two EditText fields take typed input, and four TextViews act
 * as tappable rows or buttons. Build it with inflate, which creates the view tree, and then the
 * constructor binds every field once by id.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for activity_setting.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvBindWechat;

  @NonNull
  public final EditText etFeedback;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvLogout;

  private ActivitySettingBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvAbout = rootView.findViewById(R.id.tv_about);
    this.tvBindWechat = rootView.findViewById(R.id.tv_bind_wechat);
    // etFeedback and etContact are the only fields here that take typed input. The others are
    // TextViews that only react to taps.
    this.etFeedback = rootView.findViewById(R.id.et_feedback);
    this.etContact = rootView.findViewById(R.id.et_contact);
    this.tvSubmit = rootView.findViewById(R.id.tv_submit);
    this.tvLogout = rootView.findViewById(R.id.tv_logout);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // It is inflated without a parent, so the screen attaches the root itself.
    return new ActivitySettingBinding(inflater.inflate(R.layout.activity_setting, null, false));
  }
}
