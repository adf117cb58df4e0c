/*
 * Shows one life index in a dialog whose four values may be set at any time. Each setter stores
 * its value and calls bind, which writes all four values to the views only after onCreate has
 * found them. Before that, bind returns early, and the bind call at the end of onCreate shows
 * whatever was stored. The confirm button dismisses the dialog.
 */
package com.weather.app.main.home;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weather.app.R;

import cm.lib.view.CMDialog;

/**
 * One life index explained: its name, level words, the day's weather and the tip for the level.
 * The setters may run before or after the dialog is shown.
 */
public class LifeIndexDialog extends CMDialog {

    /**
     * A string resource id; 0 means unset, which leaves the layout's own title in place.
     */
    public int title;
    public String desc;
    public String weatherInfo;
    public String tips;
    public TextView tvTitle;
    public TextView tvDesc;
    public TextView tvWeather;
    public TextView tvTips;

    public LifeIndexDialog(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_life_index);
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_life_index_desc);
        tvWeather = findViewById(R.id.tv_weather);
        tvTips = findViewById(R.id.tv_tips);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
        bind();
    }

    private void bind() {
        // tvTitle stands for all four views, since onCreate assigns them together.
        if (tvTitle == null) {
            return;
        }
        // Guarded because setText with id 0 would look up a resource that does not exist.
        if (title != 0) {
            tvTitle.setText(title);
        }
        // desc, weather and tips are written even when null, which shows empty text.
        tvDesc.setText(desc);
        tvWeather.setText(weatherInfo);
        tvTips.setText(tips);
    }

    public void setLifeIndexTitle(int title) {
        this.title = title;
        bind();
    }

    public void setLifeIndexDesc(String desc) {
        this.desc = desc;
        bind();
    }

    public void setWeatherInfo(String weatherInfo) {
        this.weatherInfo = weatherInfo;
        bind();
    }

    public void setTips(String tips) {
        this.tips = tips;
        bind();
    }
}
