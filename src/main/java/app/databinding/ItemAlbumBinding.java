/*
 * Holds typed references to one album list item: an image, a count text and a folder name text
 * under a ConstraintLayout root. inflate builds the item_list_album layout and passes it to bind.
 * bind finds the three children by id and throws, naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bramerel.app.R;

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageContent;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textFolderName;

  public ItemAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageContent,
      @NonNull TextView textCount, @NonNull TextView textFolderName) {
    this.rootView = rootView;
    this.imageContent = imageContent;
    this.textCount = textCount;
    this.textFolderName = textFolderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the item gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false applies its layout params; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_list_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    int id;
    // Each id is set before its lookup, so a break leaves id pointing at the missing view.
    missingId: {
      id = R.id.imageContent;
      ImageView imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = rootView.findViewById(id);
      if (textCount == null) {
        break missingId;
      }

      id = R.id.textFolderName;
      TextView textFolderName = rootView.findViewById(id);
      if (textFolderName == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new ItemAlbumBinding((ConstraintLayout) rootView, imageContent, textCount,
          textFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
