/*
 * Contract for sharing weather screenshots and texts and for caching per-page weather summaries
 * used in shares, with progress reported to ShareListener observers. A share starts with
 * shareScreenshot and ends with onShareFinished; cancelSharing drops one still open.
 */
package app.share2;

import android.app.Activity;
import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;
import com.weather.app.bean.ShareWeatherInfoBean;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

import java.util.List;

public interface ShareService extends BaseModule, ObservableSource<ShareService.ShareListener> {
    /**
     * All four callbacks are empty, so a listener overrides only the events it cares about; type
     * is the share target that was passed to shareScreenshot.
     */
    abstract class ShareListener {

        public void onError(int type, String message) {

        }

        public void onSuccess(int type) {

        }

        public void onStart() {

        }

        public void onResult(Object obj, String shareUrl) {
            
        }
    }


    String getRandomShareContent();

    String getShareContent();

    IWXAPI getWxApi();

    void cancelSharing();

    void removeCachedWeather(String key);

    void setPageName(String pageName);

    String getPageName();

    void onShareFinished(boolean success, String message);

    void cacheWeatherInfo(String pageName, DailyBean dailyBean, RealTimeBean realTimeBean, long timestamp);

    boolean shareScreenshot(Activity activity, View firstView, View secondView, int type);

    boolean containsShareContent(String shareContent);

    List<String> getShareContents();

    ShareWeatherInfoBean getSharedWeather(String pageName, boolean today);

    void notifyShareResult(Object obj,String shareUrl);

    void destroy();
}
