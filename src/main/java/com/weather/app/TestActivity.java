/*
 * Activity that supplies only the activity_test layout and leaves view setup empty.
 */
package com.weather.app;

import module.weather.common.ui.base.BaseTemplateActivity;

public class TestActivity extends BaseTemplateActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void onInitView() {
    }
}
