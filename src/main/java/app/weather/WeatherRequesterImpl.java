/*
 * Requests one area's forecast over HTTP on OkHttp's background thread and moves every outcome
 * onto the main thread through mainHandler before any listener hears it. A failed call, an
 * unparsable body or an answer that is not "ok" with a result reaches listeners as
 * onErrorReceived. A good answer first updates the area itself, saving its sky and temperature
 * through AreaManager and its minutely description in shared preferences, and then goes to every
 * listener.
 */
package app.weather;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.weather.app.bean.AlertBean;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.HourlyBean;
import com.weather.app.bean.MinutelyBean;
import com.weather.app.bean.RealTimeBean;
import com.weather.sdk.base.net.NetConfig;

import java.io.IOException;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import cm.lib.core.im.CMObserver;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs NetConfig.weatherApiUrl with the area's coordinates and code. A good answer also becomes the
 * area's saved weather and its two-hour rain text.
 */
public class WeatherRequesterImpl extends CMObserver<WeatherRequester.WeatherListener> implements WeatherRequester {

    /**
     * Appended to the area code to form the preferences key for the rain text. Area code 101 gives
     * the key "101-loc_max_probability".
     */
    public static final String RAIN_KEY_SUFFIX = "-loc_max_probability";

    /**
     * One client is shared by all requests, so they reuse its connections and threads.
     */
    public final OkHttpClient client = new OkHttpClient();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The API's answer: status "ok" with a result, else an error text.
     */
    public static class WeatherResponse {
        public String status;
        public String error;
        public long server_time;
        /**
         * Gson fills these fields by their exact names, so server_time must keep the API's
         * snake_case key.
         */
        public Result result;

        public static class Result {
            public RealTimeBean realtime;
            public HourlyBean hourly;
            public DailyBean daily;
            public MinutelyBean minutely;
            public AlertBean alert;
        }
    }

    @Override
    public void requestWeather(Area area) {
        // Type 0 is the screens' request.
        requestWeather(area, 0);
    }

    @Override
    public void requestWeather(Area area, int type) {
        HttpUrl base = HttpUrl.parse(NetConfig.weatherApiUrl);
        // HttpUrl.parse returns null for a missing or malformed URL, which is reported as error -1
        // without any network call.
        if (base == null) {
            fail(-1, "no weather api url");
            return;
        }
        HttpUrl url = base.newBuilder()
                .addQueryParameter("lng", String.valueOf(area.getLongitude()))
                .addQueryParameter("lat", String.valueOf(area.getLatitude()))
                .addQueryParameter("code", String.valueOf(area.getCode()))
                .addQueryParameter("type", String.valueOf(type))
                .build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Network failures carry code -1, which no HTTP status uses, and the exception
                // message as text, becoming "null" when it has none.
                fail(-1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                WeatherResponse answer;
                try {
                    // Gson throws a RuntimeException on malformed JSON and returns null for an
                    // empty body. Both end up as a null answer.
                    answer = new Gson().fromJson(body, WeatherResponse.class);
                } catch (RuntimeException e) {
                    answer = null;
                }
                if (answer == null || !"ok".equals(answer.status) || answer.result == null) {
                    // The code is the HTTP status. The message is the raw body when it could not
                    // be parsed, otherwise the API's error text.
                    fail(response.code(), answer == null ? body : answer.error);
                    return;
                }
                // answer is reassigned above, so the lambda needs this copy that never changes.
                WeatherResponse ok = answer;
                mainHandler.post(() -> deliver(area, type, ok));
            }
        });
    }

    private void fail(int code, String message) {
        mainHandler.post(() -> notifyObservers(listener -> listener.onErrorReceived(code, message)));
    }

    private void deliver(Area area, int type, WeatherResponse answer) {
        WeatherResponse.Result result = answer.result;
        double lng = area.getLongitude();
        double lat = area.getLatitude();
        // The passed Area object is changed in place, so the caller's instance now holds the new
        // sky and temperature.
        if (result.realtime != null) {
            area.setWeather(result.realtime.getSkycon());
            area.setTemperature(result.realtime.getTemperature());
            ServiceRegistry.getInstance().get(AreaManager.class).updateArea(area);
        }
        if (result.minutely != null) {
            PreferenceManager.getDefaultSharedPreferences(ServiceRegistry.getAppContext()).edit()
                    .putString(area.getCode() + RAIN_KEY_SUFFIX, result.minutely.getDescription()).apply();
        }
        // Each listener gets the four parts in this order and then onAlertUpdate. A part missing
        // from the result arrives as null.
        notifyObservers(listener -> {
            listener.onRealtimeUpdate(lng, lat, result.realtime);
            listener.onHourlyUpdate(lng, lat, result.hourly);
            listener.onDailyUpdate(lng, lat, result.daily);
            listener.onMinutelyUpdate(lng, lat, result.minutely);
            listener.onAlertUpdate(lng, lat, result.hourly, result.daily, result.alert, result.minutely, result.realtime, answer.server_time, type);
        });
    }
}
