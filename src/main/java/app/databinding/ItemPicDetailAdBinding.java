/*
 * Holds the single PicDetailItemAdView of a list item whose root is a FrameLayout. inflate builds
 * item_pic_detail_ad and passes it to bind, which finds that view by id or throws naming its
 * resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bramerel.app.R;
import com.bramerel.app.view.PicDetailItemAdView;

public final class ItemPicDetailAdBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PicDetailItemAdView picDetailAdView;

  public ItemPicDetailAdBinding(@NonNull FrameLayout rootView,
      @NonNull PicDetailItemAdView picDetailAdView) {
    this.rootView = rootView;
    this.picDetailAdView = picDetailAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicDetailAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicDetailAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only contributes layout params here; attaching is done below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_pic_detail_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicDetailAdBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always means pic_detail_ad_view was missing.
    missingId: {
      id = R.id.pic_detail_ad_view;
      PicDetailItemAdView picDetailAdView = rootView.findViewById(id);
      if (picDetailAdView == null) {
        break missingId;
      }

      // The cast needs the root view to be a FrameLayout.
      return new ItemPicDetailAdBinding((FrameLayout) rootView, picDetailAdView);
    }
    // The message gets the resource name, not the raw id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
