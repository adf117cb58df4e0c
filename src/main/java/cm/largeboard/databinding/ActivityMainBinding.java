/*
 * Holds the main screen's layout, which has a balance line and a withdraw button. MainActivity
 * sets the balance text in showBalance, and a tap on the withdraw button opens WithdrawActivity.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for activity_main.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final TextView tvWithdraw;

  private ActivityMainBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvBalance = rootView.findViewById(R.id.tv_balance);
    this.tvWithdraw = rootView.findViewById(R.id.tv_withdraw);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is built with no parent, and the activity shows it as its content.
    return new ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false));
  }
}
