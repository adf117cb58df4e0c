/*
 * Confirms removal of the area it was built with. The delete button passes that area to the
 * OnDeleteListener, if one is set, and then dismisses. The removal itself is left to the listener.
 */
package com.weather.app.main.location;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.app.R;
import com.weather.app.bean.Area;

import cm.lib.view.CMDialog;

/**
 * Asks before the located city goes: its weather will no longer follow the user. Delete tells the
 * listener; cancel only closes.
 */
public class LocationDelDialog extends CMDialog {

    public interface OnDeleteListener {
        void onDelete(Area area);
    }

    /**
     * Fixed at construction, so the listener receives the area the dialog was opened for.
     */
    public final Area area;
    public OnDeleteListener onDeleteListener;

    public LocationDelDialog(AppCompatActivity activity, Area area) {
        super(activity);
        this.area = area;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        onDeleteListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_del);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The listener runs before dismiss, while the dialog is still showing. With no listener
        // set, delete only closes, like cancel.
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete(area);
            }
            dismiss();
        });
    }
}
