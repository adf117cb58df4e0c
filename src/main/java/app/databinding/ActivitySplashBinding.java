/*
 * Holds typed references to the splash layout's views: two nested constraint groups, an ad
 * container, a bottom row and three text views. inflate builds the layout and passes the root to
 * bind. bind looks up the seven children by id in field order and throws with the resource name of
 * the first one missing. getRoot returns the top ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bramerel.app.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clOther;

  @NonNull
  public final ConstraintLayout clTt;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final LinearLayout linBottom;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvNoAgree;

  @NonNull
  public final TextView tvService;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clOther,
      @NonNull ConstraintLayout clTt, @NonNull FrameLayout flAd, @NonNull LinearLayout linBottom,
      @NonNull TextView tvAgree, @NonNull TextView tvNoAgree, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.clOther = clOther;
    this.clTt = clTt;
    this.flAd = flAd;
    this.linBottom = linBottom;
    this.tvAgree = tvAgree;
    this.tvNoAgree = tvNoAgree;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Giving the parent with false applies its layout params without attaching; addView then
    // attaches only on request, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a lookup returns null and breaks out, id still
    // holds that view's id for the error message.
    missingId: {
      id = R.id.cl_other;
      ConstraintLayout clOther = rootView.findViewById(id);
      if (clOther == null) {
        break missingId;
      }

      id = R.id.cl_tt;
      ConstraintLayout clTt = rootView.findViewById(id);
      if (clTt == null) {
        break missingId;
      }

      id = R.id.fl_ad;
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.lin_bottom;
      LinearLayout linBottom = rootView.findViewById(id);
      if (linBottom == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = rootView.findViewById(id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_no_agree;
      TextView tvNoAgree = rootView.findViewById(id);
      if (tvNoAgree == null) {
        break missingId;
      }

      id = R.id.tv_service;
      TextView tvService = rootView.findViewById(id);
      if (tvService == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) rootView, clOther, clTt, flAd,
          linBottom, tvAgree, tvNoAgree, tvService);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
