/*
 * Holds the font-size dialog's layout with three choices. SetFontSizeDialog gets it through
 * BaseDialog's getViewBinding and attaches a click on each choice. Build it with inflate, which
 * binds every view once by id.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for dialog_set_font_size: one choice a level.
 */
public final class DialogSetFontSizeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvStandard;

  @NonNull
  public final TextView tvLarge;

  @NonNull
  public final TextView tvHuge;

  private DialogSetFontSizeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    // SetFontSizeDialog maps tvStandard, tvLarge and tvHuge to Level.STANDARD, LARGE and HUGE, in
    // that order.
    this.tvStandard = rootView.findViewById(R.id.tv_standard);
    this.tvLarge = rootView.findViewById(R.id.tv_large);
    this.tvHuge = rootView.findViewById(R.id.tv_huge);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return new DialogSetFontSizeBinding(inflater.inflate(R.layout.dialog_set_font_size, null, false));
  }
}
