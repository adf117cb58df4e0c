package com.weather.app.main.permission;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bramerel.app.main.dialog.TipPermissionActivity;
import com.weather.app.R;

/**
 * The weather splash's consent note: the app's consent dialog (terms and privacy links, agree,
 * disagree) in a layout with a close button as well, which tells the listener's onOther. Each
 * choice tells the listener, then the dialog closes. Back and outside taps do nothing.
 */
public class TipPermissionDialog extends TipPermissionActivity {

    public interface Listener extends PolicyListener {
        void onOther(View view);
    }

    public TipPermissionDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setListener(Listener listener) {
        super.setListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (listener != null) {
                ((Listener) listener).onOther(v);
            }
            dismiss();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_weather_tip_permission;
    }
}
