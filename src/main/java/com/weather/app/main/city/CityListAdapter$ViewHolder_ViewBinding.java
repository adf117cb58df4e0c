/*
 * Connects each view field of a city list row holder to its child view in the row layout, and
 * clears those fields again on unbind. The constructor looks up every id under the given source
 * view and casts it where a type is named. unbind drops the stored target before nulling the
 * fields, so a second call finds nothing and throws.
 */
package com.weather.app.main.city;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weather.app.R;
import com.weather.app.view.MarqueeTextView;

public class CityListAdapter$ViewHolder_ViewBinding implements Unbinder {

    public CityListAdapter.ViewHolder target;

    @UiThread
    public CityListAdapter$ViewHolder_ViewBinding(CityListAdapter.ViewHolder target, View source) {
        // The target is kept so that unbind can later reach the same holder whose fields were
        // filled here.
        this.target = target;

        // The address view is cast to MarqueeTextView so that it matches the declared field type
        // in the holder.
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", MarqueeTextView.class);
        target.tvTagPush = Utils.findRequiredViewAsType(source, R.id.tv_tag_push, "field 'tvTagPush'", TextView.class);
        target.tvTagNotification = Utils.findRequiredViewAsType(source, R.id.tv_tag_notification, "field 'tvTagNotification'", TextView.class);
        target.ivLoc = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLoc'", ImageView.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
        target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
        // The divider, content and placeholder containers are bound as plain View with no cast,
        // because the adapter only toggles their visibility and click listeners.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.contentView = Utils.findRequiredView(source, R.id.cl_content_view, "field 'contentView'");
        target.placeView = Utils.findRequiredView(source, R.id.fl_place, "field 'placeView'");
        target.tvSetDefault = Utils.findRequiredViewAsType(source, R.id.tv_set_default, "field 'tvSetDefault'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is cleared before the views are nulled, so
        // any repeated unbind fails at the null check instead of running twice.
        CityListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvAddress = null;
        target.tvTagPush = null;
        target.tvTagNotification = null;
        target.ivLoc = null;
        target.tvWeather = null;
        target.ivWeather = null;
        target.ivDel = null;
        target.viewLine = null;
        target.contentView = null;
        target.placeView = null;
        target.tvSetDefault = null;
    }
}
