/*
 * Shares a screenshot of one or two views as an image to WeChat, either to a chat session or to
 * the timeline, or to QQ, and reports errors, success and results to registered ShareListener
 * observers. shareScreenshot checks its inputs, then enqueues a Task whose run captures, saves and
 * sends the image and whose onStart turns that outcome into an error notice or sets the sharing
 * flag. The share ends in onShareFinished, reached from the QQ listener callbacks here or from
 * outside callers; it reports once and resets shareType. Separately, it caches today and tomorrow
 * weather summaries per page and serves share texts loaded lazily from a string array resource.
 */
package app.share2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cm.lib.core.im.CMObserverIntelligence;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weather.app.R;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;
import com.weather.app.bean.ShareWeatherInfoBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import app.registry.ServiceRegistry;

import app.scheduler.api.Task;
import app.scheduler.api.TaskDispatcher;

import framework.common.util.DateUtils;


import app.weather.skycon.Skycon;
import app.util.AirQualityUtils;
import main.weather.app.utils.ImageUtils;
import main.weather.app.utils.ScreenshotUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareServiceImpl extends CMObserverIntelligence<ShareService.ShareListener> implements ShareService, IUiListener {
    /**
     * Target of the current share as switched on in shareScreenshot: 0 session, 1 timeline, 2 QQ.
     * The value -1 means none, and onShareFinished reports nothing while it holds -1.
     */
    public int shareType = -1;
    public IWXAPI wxApi;
    public String pageName;
    public TaskDispatcher taskDispatcher;
    {
        ServiceRegistry registry = ServiceRegistry.getInstance();
        taskDispatcher = registry.getService(TaskDispatcher.class);
    }

    /**
     * Filled from resources on the first getShareContents call and never cleared.
     */
    public List<String> shareContents = new ArrayList<>();
    /**
     * True from a successful Task onStart until onShareFinished or cancelSharing; onShareFinished
     * reports only while it is true, so a second finish callback for the same share does nothing.
     */
    public boolean sharing;
    /**
     * Maps a page name to a two-item list, index 0 for today and index 1 for tomorrow, as built by
     * buildWeatherInfo.
     */
    public Map<String, List<ShareWeatherInfoBean>> sharedWeather = new HashMap<>();
    /**
     * Written by the Task's run and read by its onStart to choose between an error notice and
     * setting sharing.
     */
    public boolean shareSucceeded;
    /**
     * Created lazily by shareToQq on the first QQ share.
     */
    public Tencent qqApi;

    /**
     * IUiListener warning callback; a warning neither ends nor reports a share.
     */
    @Override
    public void onWarning(int code) {
    }

    /**
     * Renders both views and merges them; any exception is printed and becomes a null result,
     * which the Task reports as a failed share.
     */
    private Bitmap captureView(View firstLayout, View secondLayout) {
        try {
            Bitmap bitmap1 = ScreenshotUtils.toBitmap(firstLayout);
            Bitmap bitmap2 = ScreenshotUtils.toBitmap(secondLayout);
            return ScreenshotUtils.mergeBitmaps(bitmap1, bitmap2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the app's external DCIM directory plus /share_img; when that directory is
     * unavailable it falls back to the external storage root, without the subfolder.
     */
    private String getShareDirectory() {
        File shareDirectory = ServiceRegistry.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (shareDirectory == null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return shareDirectory.getAbsolutePath() + "/share_img";
    }

    private List<ShareWeatherInfoBean> buildWeatherInfo(DailyBean dailyBean, RealTimeBean realTimeBean, long timestamp) {
        // timestamp is in seconds: 1,000 becomes 1,000,000 ms, and tomorrow adds 86,400,000 ms.
        long todayTimeMillis = timestamp * 1000;
        long tomorrowTimeMillis = todayTimeMillis + 24 * 60 * 60 * 1000L;
        String today = DateUtils.formatDate(todayTimeMillis);
        String tomorrow = DateUtils.formatDate(tomorrowTimeMillis);
        List<ShareWeatherInfoBean> weatherList = new ArrayList<>();
        ShareWeatherInfoBean todayInfo = new ShareWeatherInfoBean();
        todayInfo.setTimeMillis(todayTimeMillis);
        ShareWeatherInfoBean tomorrowInfo = new ShareWeatherInfoBean();
        tomorrowInfo.setTimeMillis(tomorrowTimeMillis);
        // Any exception, such as a null dailyBean, skips the rest of this block, including the sky
        // and air part, yet both beans are still returned with at least their times set.
        try {
            List<DailyBean.AvgBean> list = dailyBean.getTemperature();
            if (list != null && !list.isEmpty()) {
                for (DailyBean.AvgBean item : list) {
                    // The casts truncate toward zero: min 3.7 and max 12.2 give "3-12", and min
                    // -2.5 with max 12.2 gives "-2-12".
                    String degRange = (int) item.getMin() + "-" + (int) item.getMax();
                    // Entries match by substring against the formatted dates; entries for other
                    // days are skipped, and a day with no entry gets no heat value.
                    if (item.getDate().contains(today)) {
                        todayInfo.setHeat(degRange);
                    } else if (item.getDate().contains(tomorrow)) {
                        tomorrowInfo.setHeat(degRange);
                    }
                }
            }
            if (realTimeBean != null) {
                String skycon = realTimeBean.getSkycon();
                if (skycon != null) {
                    Skycon skyconObj = Skycon.fromValue(skycon);
                    todayInfo.setSkycon(skyconObj.getDesc(true));
                }
                RealTimeBean.AirQualityBean airQualityBean = realTimeBean.getAir_quality();
                if (airQualityBean != null) {
                    // A missing aqi object throws here and is caught below; the value is truncated
                    // to int only for the level text, and the float is stored unchanged.
                    float aqi = airQualityBean.getAqi().getChn();
                    todayInfo.setAirDesc(AirQualityUtils.getAirLevelText((int) aqi));
                    todayInfo.setAirNum(aqi);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        weatherList.add(todayInfo);
        weatherList.add(tomorrowInfo);
        return weatherList;
    }

    /**
     * Returns the saved file's path; the Task treats an empty result as a failed share.
     */
    private String saveBitmapToDirectory(Bitmap bitmap) {
        return ImageUtils.saveBitmap(bitmap, getShareDirectory());
    }
    /**
     * Returns true once the request is handed to sendReq, whatever sendReq itself returns, so true
     * means sent off, not shared. The transaction is the current time in milliseconds.
     */
    private boolean sendImageToTimeline(String filePath) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        getWxApi().sendReq(req);
        return true;
    }

    /**
     * Returns false only for a missing or finishing activity; otherwise it passes this object as
     * the QQ listener, so onComplete, onError and onCancel end the share through onShareFinished.
     */
    private boolean shareToQq(Activity activity, String filePath) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (qqApi == null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", ServiceRegistry.getAppContext());
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", filePath);
        params.putString("appName", activity.getString(R.string.app_name));
        qqApi.shareToQQ(activity, params, this);
        return true;
    }
    @Override
    public void onComplete(Object response) {
        onShareFinished(true, "");
    }

    @Override
    public void onError(UiError qqUiError) {
        onShareFinished(false, qqUiError.errorDetail);
    }

    /**
     * Same as sendImageToTimeline but aimed at a WeChat chat session.
     */
    private boolean sendImageToSession(String filePath) {
        WXImageObject imgObj = new WXImageObject();
        imgObj.imagePath = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        getWxApi().sendReq(req);
        return true;
    }

    @Override
    public ShareWeatherInfoBean getSharedWeather(String pageName, boolean today) {
        // today picks index 0; otherwise index 1 when the list has two items, and null for an
        // unknown page or a shorter list.
        List<ShareWeatherInfoBean> info = sharedWeather.get(pageName);
        if (info != null && !info.isEmpty()) {
            if (today) {
                return info.get(0);
            }
            if (info.size() < 2) {
                return null;
            }
            return info.get(1);
        }
        return null;
    }
    @Override
    public String getRandomShareContent() {
        List<String> contents = getShareContents();
        // contents.size() - 1 + 1 is just the size, so the index is a uniform pick in 0 to size-1:
        // with 4 texts, Math.random() of 0.99 gives 3. An empty array makes get throw
        // IndexOutOfBoundsException.
        int index = (int) (Math.random() * (contents.size() - 1 + 1));
        return contents.get(index);
    }

    @Override
    public String getShareContent() {
        List<String> contents = getShareContents();
        // Unlike getRandomShareContent, an empty list gives an empty string here.
        return contents.isEmpty() ? "" : contents.get(0);
    }

    @Override
    public IWXAPI getWxApi() {
        // Created and registered once on first use; shareScreenshot and both WeChat send methods
        // go through this getter.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ServiceRegistry.getAppContext(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    @Override
    public void cancelSharing() {
        // Clearing the flag makes a later onShareFinished return early, so neither success nor
        // error is reported; shareType keeps its value.
        sharing = false;
        // only makes sure the WeChat API is created and registered
        getWxApi();
    }

    @Override
    public void cacheWeatherInfo(String pageName, DailyBean dailyBean, RealTimeBean realTimeBean, long timestamp) {
        // Replaces any earlier entry cached for the same page.
        List<ShareWeatherInfoBean> weatherInfo = buildWeatherInfo(dailyBean, realTimeBean, timestamp);
        sharedWeather.put(pageName, weatherInfo);
    }

    @Override
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public boolean shareScreenshot(Activity activity, View firstView, View secondView, int sType) {
        // Set before the checks, so each early exit below has to reset it to -1.
        shareType = sType;
        if (activity == null || activity.isFinishing() || firstView == null) {
            Log.d(ShareServiceImpl.class.getSimpleName(), "share fail activity or view is null");
            shareType = -1;
            return false;
        }
        // QQ (type 2) skips the WeChat check; for other types a missing WeChat app is reported
        // through onError but the method still returns true, so true means handled, not sent.
        if (sType != 2 && !getWxApi().isWXAppInstalled()) {
            shareType = -1;
            notifyObservers(listener -> listener.onError(sType, "您还没安装微信客户端"));
            return true;
        }
        // Reset before enqueuing, so a return from run that sets nothing leaves it false and
        // onStart reports the failure.
        shareSucceeded = false;
        taskDispatcher.enqueue(new Task() {
            @Override
            public void run() {
                Bitmap bitmap = captureView(firstView, secondView);
                if (bitmap == null) {
                    Log.d(getClass().getSimpleName(), "share fail bitmap null");
                    shareSucceeded = false;
                    return;
                }
                String filePath = saveBitmapToDirectory(bitmap);
                // Returns without writing shareSucceeded, which is still false from the reset
                // above.
                if (TextUtils.isEmpty(filePath)) {
                    Log.d(getClass().getSimpleName(), "share fail filePath null");
                    return;
                }
                // Any other type, for example 3, sets nothing and ends as a failure.
                switch (sType) {
                    case 0:
                        shareSucceeded = sendImageToSession(filePath);
                        break;
                    case 1:
                        shareSucceeded = sendImageToTimeline(filePath);
                        break;
                    case 2:
                        shareSucceeded = shareToQq(activity, filePath);
                }
            }

            // called after run(); reports a failed share or marks the share as in progress
            @Override
            public void onStart() {
                super.onStart();
                // On failure the listeners get the generic error and sharing is not set, so a
                // later finish callback for this share does nothing.
                if (!shareSucceeded) {
                    shareType = -1;
                    notifyObservers(listener -> listener.onError(sType, "分享失败"));
                    return;
                }
                sharing = true;
            }
        });
        return true;
    }

    @Override
    public void removeCachedWeather(String key) {
        // Drops the cached summaries, after which getSharedWeather returns null for that page.
        sharedWeather.remove(key);
    }

    @Override
    public List<String> getShareContents() {
        // Loads the array only once; the returned list is the field itself, so changes made by
        // callers persist.
        if (shareContents.isEmpty()) {
            String[] contentArray = ServiceRegistry.getAppContext().getResources().getStringArray(R.array.share_content_array);
            shareContents.addAll(Arrays.asList(contentArray));
        }
        return shareContents;
    }

    @Override
    public boolean containsShareContent(String shareContent) {
        // Reads the field directly without loading it, so it returns false until getShareContents
        // has run at least once.
        return shareContents.contains(shareContent);
    }

    @Override
    public void notifyShareResult(Object obj, String shareUrl) {
        // Only forwards to the observers; sharing and shareType are left as they are.
        notifyObservers(listener -> listener.onResult(obj, shareUrl));
    }

    @Override
    public void onCancel() {
        onShareFinished(false, "用户取消QQ分享");
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onShareFinished(boolean success, String message) {
        // Ignores results when no share is in progress, which also makes repeated callbacks for
        // one share do nothing.
        if (!sharing) {
            return;
        }
        sharing = false;
        // sharing is already cleared here, so a share whose type was reset earlier is closed
        // without any report.
        if (shareType == -1) {
            return;
        }
        if (success) {
            notifyObservers(listener -> listener.onSuccess(shareType));
        } else {
            notifyObservers(listener -> listener.onError(shareType, message));
        }
        // Reset after the notice so the next share starts from no target.
        shareType = -1;
    }

    /**
     * Does nothing; the cached weather, the share texts and both API instances stay in memory.
     */
    @Override
    public void destroy() {
    }
}
