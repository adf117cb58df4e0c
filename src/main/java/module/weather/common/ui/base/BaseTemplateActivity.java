package module.weather.common.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * A weather screen made of one layout: it is set and bound, then onInitView fills it.
 */
public abstract class BaseTemplateActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void onInitView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        onInitView();
    }
}
