/*
 * Holds the views of the about screen's layout as fields, so callers skip repeated id lookups. The
 * static inflate builds the layout and hands its top view to the private constructor, which looks
 * each view up once by id and keeps it. getRoot then returns that top view for the screen to show.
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
 * View binding for activity_about.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvPrivacyPolicy;

  private ActivityAboutBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.ivLogo = rootView.findViewById(R.id.iv_logo);
    this.tvVersion = rootView.findViewById(R.id.tv_version);
    this.tvUserAgreement = rootView.findViewById(R.id.tv_user_agreement);
    this.tvPrivacyPolicy = rootView.findViewById(R.id.tv_privacy_policy);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout is inflated with no parent and not attached, so the caller has to add getRoot to
    // a window or container itself.
    return new ActivityAboutBinding(inflater.inflate(R.layout.activity_about, null, false));
  }
}
