/*
 * Connects the title and divider fields of a search result row holder to their child views, and
 * clears them on unbind.
 */
package com.weather.app.main.city;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weather.app.R;

public class CityManagerAddActivity$CitySearchAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CityManagerAddActivity.CitySearchAdapter.ViewHolder target;

    @UiThread
    public CityManagerAddActivity$CitySearchAdapter$ViewHolder_ViewBinding(CityManagerAddActivity.CitySearchAdapter.ViewHolder target, View source) {
        this.target = target;

        // The title is cast to TextView, while the divider stays a plain View because only its
        // visibility is changed.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields are nulled, so a second unbind throws instead of
        // repeating the work.
        CityManagerAddActivity.CitySearchAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.viewLine = null;
    }
}
