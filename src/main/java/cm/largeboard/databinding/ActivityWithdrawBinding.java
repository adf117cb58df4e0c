/*
 * Holds the withdraw screen's layout: a balance line, a withdraw button and a more link. It also
 * has two LinearLayout containers. Call inflate to build the tree, and the constructor then binds
 * each field once by id.
 */
package cm.largeboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import cm.largeboard.R;

/**
 * View binding for activity_withdraw.
 */
public final class ActivityWithdrawBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvBalance;

  @NonNull
  public final LinearLayout layoutTiers;

  @NonNull
  public final TextView tvWithdraw;

  @NonNull
  public final LinearLayout layoutRecords;

  @NonNull
  public final TextView tvMore;

  private ActivityWithdrawBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.tvBalance = rootView.findViewById(R.id.tv_balance);
    // layoutTiers and layoutRecords are plain LinearLayouts with no adapter. Any rows they show
    // must be added to them as child views.
    this.layoutTiers = rootView.findViewById(R.id.layout_tiers);
    this.tvWithdraw = rootView.findViewById(R.id.tv_withdraw);
    this.layoutRecords = rootView.findViewById(R.id.layout_records);
    this.tvMore = rootView.findViewById(R.id.tv_more);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    // It is inflated with no parent, and the caller attaches the root.
    return new ActivityWithdrawBinding(inflater.inflate(R.layout.activity_withdraw, null, false));
  }
}
