package com.weather.app.main.permission;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.app.R;

import cm.lib.view.CMDialog;

/**
 * The weather splash's note on why it asks for permissions: agree, disagree, or close. Each
 * choice tells the listener, then the dialog closes. Back and outside taps do nothing.
 */
public class TipPermissionDialog extends CMDialog {

    public interface Listener {
        void onAgree();

        void onDisagree();

        void onOther(View view);
    }

    public Listener listener;

    public TipPermissionDialog(AppCompatActivity activity) {
        super(activity);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weather_tip_permission);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAgree();
            }
            dismiss();
        });
        findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDisagree();
            }
            dismiss();
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOther(v);
            }
            dismiss();
        });
    }
}
