// Stand-in for the weather API (GET ?lng=&lat=&code=&type=) and the page whose Date header gives
// the network time (GET /time). It computes a forecast from the asked
// place and the server's date: temperature from latitude and season, sky from a hash of place and
// day, and the life indexes, air quality, rain text and warnings that follow from those.
package stubs.server;

import app.util.AirQualityUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class WeatherBackend {

    public static final String PATH = "/api/weather";
    static final String[] SKIES = {"CLEAR_DAY", "PARTLY_CLOUDY_DAY", "CLOUDY", "LIGHT_RAIN", "MODERATE_RAIN",
            "HEAVY_RAIN", "STORM_RAIN", "LIGHT_HAZE", "FOG", "LIGHT_SNOW"};
    static final String[] DRESSING = {"极热", "很热", "热", "温暖", "舒适", "凉爽", "冷", "寒冷", "极冷"};

    /** Requests answered so far, for tests that check what the program asked. */
    public static volatile int requests;

    private WeatherBackend() {
    }

    /** The page the almanac reads the network time from: its Date header. */
    public static final String TIME_PATH = "/time";

    public static void install() {
        StandInServer.route(PATH, WeatherBackend::answer);
        StandInServer.route(TIME_PATH, request -> new MockResponse().setResponseCode(200)
                .setHeader("Date", okhttp3.internal.http.HttpDate.format(new java.util.Date())).setBody("ok"));
    }

    static MockResponse answer(RecordedRequest request) throws Exception {
        requests++;
        HttpUrl url = request.getRequestUrl();
        double lng;
        double lat;
        try {
            lng = Double.parseDouble(url.queryParameter("lng"));
            lat = Double.parseDouble(url.queryParameter("lat"));
        } catch (RuntimeException e) {
            return StandInServer.json(400, new JSONObject().put("status", "failed").put("error", "lng and lat are required"));
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return StandInServer.json(400, new JSONObject().put("status", "failed").put("error", "location out of range"));
        }
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'00:00+08:00", Locale.CHINA);
        format.setTimeZone(day.getTimeZone());
        int days = 5;
        JSONArray skycon = new JSONArray(), day08 = new JSONArray(), day20 = new JSONArray();
        JSONArray temperature = new JSONArray(), humidity = new JSONArray(), wind = new JSONArray();
        JSONArray uv = new JSONArray(), car = new JSONArray(), dress = new JSONArray(), cold = new JSONArray();
        String todaySky = null;
        float todayMax = 0;
        int todayHash = 0;
        for (int i = 0; i < days; i++) {
            String date = format.format(day.getTime());
            int doy = day.get(Calendar.DAY_OF_YEAR);
            // Unlike the real weather service, which reports forecasts for the place, this stub
            // makes up the sky, wind, humidity and air quality from a hash of place and day, so
            // the same place on the same day gets the same answer.
            int h = hash(lat, lng, doy);
            // The temperature is also made up: it falls 0.55 degrees for each degree of latitude
            // away from 20, and a yearly sine peaks near day 201. At latitude 20 on day 201 the
            // base is 28 + 9 = 37, so max lands between 41 and 43.9 and min between 31.1 and 33.
            float base = (float) (28 - 0.55 * Math.abs(lat - 20) + 9 * Math.sin(2 * Math.PI * (doy - 110) / 365.0));
            float max = round1(base + 4 + (h % 30) / 10f);
            float min = round1(base - 4 - (h % 20) / 10f);
            String sky = SKIES[h % SKIES.length];
            if (sky.equals("LIGHT_SNOW") && min > 2) {
                sky = "CLOUDY";
            }
            String nightSky = SKIES[(h / 7) % SKIES.length].replace("_DAY", "_NIGHT");
            if (nightSky.equals("LIGHT_SNOW") && min > 2) {
                nightSky = "CLOUDY";
            }
            boolean rain = sky.endsWith("_RAIN");
            if (i == 0) {
                todaySky = sky;
                todayMax = max;
                todayHash = h;
            }
            skycon.put(value(date, sky));
            day08.put(value(date, sky));
            day20.put(value(date, nightSky));
            temperature.put(new JSONObject().put("date", date).put("max", max).put("min", min).put("avg", round1((max + min) / 2)));
            humidity.put(new JSONObject().put("date", date).put("max", rain ? 0.95 : 0.7).put("min", rain ? 0.7 : 0.3)
                    .put("avg", rain ? 0.85 : 0.4 + (h % 30) / 100.0));
            wind.put(new JSONObject().put("date", date).put("avg",
                    new JSONObject().put("speed", 3 + h % 25).put("direction", (h * 37) % 360)));
            int uvIndex = sky.startsWith("CLEAR") ? 4 : sky.startsWith("PARTLY") ? 3 : rain ? 1 : 2;
            uv.put(level(date, uvIndex, new String[]{"无", "很弱", "弱", "中等", "强", "很强"}[uvIndex]));
            car.put(level(date, rain ? 3 : 1, rain ? "不宜" : "适宜"));
            int dressIndex = Math.max(0, Math.min(8, (int) ((34 - (max + min) / 2) / 5)));
            dress.put(level(date, dressIndex, DRESSING[dressIndex]));
            int coldIndex = max - min > 10 || min < 0 ? 3 : max - min > 7 ? 2 : 1;
            cold.put(level(date, coldIndex, new String[]{"", "少发", "较易发", "易发"}[coldIndex]));
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
        int aqi = 20 + (todayHash * 13) % 200;
        boolean rainNow = todaySky.endsWith("_RAIN");
        JSONObject realtime = new JSONObject().put("skycon", todaySky).put("temperature", round1(todayMax - 2))
                .put("humidity", rainNow ? 0.85 : 0.45)
                .put("air_quality", new JSONObject().put("pm25", aqi * 0.7)
                        .put("aqi", new JSONObject().put("chn", aqi)).put("description", new JSONObject().put("chn", AirQualityUtils.getAirLevelText(aqi))))
                .put("life_index", new JSONObject().put("ultraviolet", uv.getJSONObject(0)));
        JSONArray probability = new JSONArray();
        for (int i = 0; i < 4; i++) {
            probability.put(rainNow ? 0.6 + i * 0.1 : 0);
        }
        JSONObject minutely = new JSONObject().put("probability", probability)
                .put("description", rainNow ? "未来两小时有雨，出门记得带伞" : "未来两小时不会下雨");
        JSONArray alerts = new JSONArray();
        if (todaySky.equals("STORM_RAIN") || todaySky.equals("HEAVY_RAIN")) {
            alerts.put(new JSONObject().put("title", "暴雨预警").put("code", "0202")
                    .put("description", "预计未来24小时内有强降雨，请注意防范。").put("pubtimestamp", System.currentTimeMillis() / 1000));
        }
        JSONObject hourly = new JSONObject().put("description", rainNow ? "有雨" : "无雨")
                .put("skycon", new JSONArray().put(value(format.format(System.currentTimeMillis()), todaySky)));
        JSONObject result = new JSONObject()
                .put("realtime", realtime)
                .put("hourly", hourly)
                .put("minutely", minutely)
                .put("alert", new JSONObject().put("content", alerts))
                .put("daily", new JSONObject().put("skycon", skycon).put("skycon_08h_20h", day08).put("skycon_20h_32h", day20)
                        .put("temperature", temperature).put("humidity", humidity).put("wind", wind)
                        .put("life_index", new JSONObject().put("ultraviolet", uv).put("carWashing", car)
                                .put("dressing", dress).put("coldRisk", cold)));
        return StandInServer.json(200, new JSONObject().put("status", "ok").put("server_time", System.currentTimeMillis() / 1000)
                .put("result", result));
    }

    static int hash(double lat, double lng, int doy) {
        int h = (int) Math.round(lat * 10) * 31 + (int) Math.round(lng * 10) * 17 + doy * 101;
        h ^= h >>> 7;
        return Math.abs(h * 2654435 % 100003);
    }

    static float round1(double v) {
        return Math.round(v * 10) / 10f;
    }

    static JSONObject value(String date, String value) throws Exception {
        return new JSONObject().put("date", date).put("value", value);
    }

    static JSONObject level(String date, int index, String desc) throws Exception {
        return new JSONObject().put("date", date).put("index", String.valueOf(index)).put("desc", desc);
    }
}
