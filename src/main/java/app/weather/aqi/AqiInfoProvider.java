/*
 * Answers pollutant lookups by index: the three text getters load a string array from the
 * application resources on each call and return one element, while the icon getter maps indices to
 * fixed drawables without touching resources.
 */
package app.weather.aqi;

import cm.lib.core.im.CMObserverIntelligence;

import com.weather.app.R;

import app.registry.ServiceRegistry;

public class AqiInfoProvider extends CMObserverIntelligence<AqiInfo.Observer> implements AqiInfo {

    @Override
    public String getTitle(int index) {
        try {
            // An index outside the array, or any failure reaching the resources, is caught below
            // and the title falls back to an empty string.
            return ServiceRegistry.getAppContext().getResources().getStringArray(R.array.aqi_titles)[index];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getIconRes(int index) {
        // Index 0 and any unmatched index, including negatives, share the first drawable; indices
        // 1 to 5 each map to their own.
        switch (index) {
            case 0:
            default:
                return R.drawable.img_pm2_5;
            case 1:
                return R.drawable.img_pm10;
            case 2:
                return R.drawable.img_so2;
            case 3:
                return R.drawable.img_no2;
            case 4:
                return R.drawable.img_co;
            case 5:
                return R.drawable.img_o3;
        }
    }

    @Override
    public String getHealthContent(int index) {
        try {
            return ServiceRegistry.getAppContext().getResources().getStringArray(R.array.aqi_health_contents)[index];
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the title and source getters, failure here yields null rather than an empty
            // string.
            return null;
        }
    }

    @Override
    public String getSourceContent(int index) {
        try {
            return ServiceRegistry.getAppContext().getResources().getStringArray(R.array.aqi_source_contents)[index];
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
