package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for one joke row (item_joke_list): the text and the label arrow.
 */
public final class ItemJokeListBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final ImageView ivArrow;

  private ItemJokeListBinding(@NonNull View rootView, @NonNull TextView tvContent,
      @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJokeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_joke_list, parent, attachToParent);
    return bind(root);
  }

  @NonNull
  public static ItemJokeListBinding bind(@NonNull View rootView) {
    return new ItemJokeListBinding(rootView, rootView.findViewById(R.id.tv_content),
        rootView.findViewById(R.id.iv_arrow));
  }
}
