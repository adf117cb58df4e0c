package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for the second joke row type (item_joke_alt).
 */
public final class ItemJokeAltBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  private ItemJokeAltBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemJokeAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return new ItemJokeAltBinding(inflater.inflate(R.layout.item_joke_alt, parent, attachToParent));
  }
}
