package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cm.largeboard.R;

/**
 * View binding for the joke feed (fragment_joke): the list in its refresh layout, the font-size
 * and settings buttons.
 */
public final class FragmentJokeBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView tvFontSize;

  @NonNull
  public final ImageView ivSetting;

  private FragmentJokeBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.recycleView = rootView.findViewById(R.id.recycle_view);
    this.refreshLayout = rootView.findViewById(R.id.refresh_layout);
    this.tvFontSize = rootView.findViewById(R.id.tv_font_size);
    this.ivSetting = rootView.findViewById(R.id.iv_setting);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJokeBinding inflate(@NonNull LayoutInflater inflater) {
    return new FragmentJokeBinding(inflater.inflate(R.layout.fragment_joke, null, false));
  }
}
