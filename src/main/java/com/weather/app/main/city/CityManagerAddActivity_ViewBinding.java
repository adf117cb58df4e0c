/*
 * Connects the search field, tabs, pager, result list, overlay, empty-state view and toolbar of
 * the add-city screen to the activity's fields, and clears them on unbind. The one-argument
 * constructor uses the window's decor view as the lookup root, and the two-argument one searches
 * under any given view. unbind clears its stored target first, so calling it twice throws.
 */
package com.weather.app.main.city;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.weather.app.R;
import com.weather.app.view.MyToolbar;

public class CityManagerAddActivity_ViewBinding implements Unbinder {

    public CityManagerAddActivity target;

    @UiThread
    public CityManagerAddActivity_ViewBinding(CityManagerAddActivity target) {
        // The activity's whole window content is searched, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityManagerAddActivity_ViewBinding(CityManagerAddActivity target, View source) {
        this.target = target;

        // Each id is looked up under source and cast to the field's declared type, while the
        // empty-state view stays a plain View.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.flListView = Utils.findRequiredViewAsType(source, R.id.fl_list, "field 'flListView'", FrameLayout.class);
        target.llNoData = Utils.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
        target.myToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'myToolbar'", MyToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields are nulled, so a repeated unbind hits the null
        // check and throws IllegalStateException.
        CityManagerAddActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.etSearch = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.recyclerView = null;
        target.flListView = null;
        target.llNoData = null;
        target.myToolbar = null;
    }
}
