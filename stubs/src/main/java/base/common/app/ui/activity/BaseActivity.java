// Stand-in for the animation library's base activity (cm framework, not served): sets the layout
// that getLayoutId names, binds the views through the screen's generated ButterKnife binding
// (<Screen>_ViewBinding), then calls startCompletion.
package base.common.app.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder unbinder;

    public abstract int getLayoutId();

    /** Runs once the views are bound. */
    public void startCompletion() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        startCompletion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /** The "from" extra that the screen was started with. */
    public String getFrom() {
        return getIntent().getStringExtra("from");
    }

    public void setStatusBarColor(int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }
}
