package module.weather.common.ui.base;

import lib.weather.common.ui.base.BaseLayoutActivity;

/**
 * A weather screen made of one layout: it is set and bound, then onInitView fills it.
 */
public abstract class BaseTemplateActivity extends BaseLayoutActivity {

    public abstract void onInitView();

    @Override
    public void initViews() {
        onInitView();
    }
}
