package app.almanac;

import app.scheduler.api.BaseModule;

import java.util.Date;

public interface AlmanacService extends BaseModule {

    /**
     * Fixed at 86,400,000 ms; calendar days across a daylight-saving change are longer or shorter
     * than this.
     */
    final long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * time 加一天后是否早于 2021年8月4日
     */
    boolean isBefore2021Cutoff(long time);

    /**
     * time 减一天后是否晚于 2020年7月15日
     */
    boolean isAfter2020Cutoff(long time);

    /**
     * 加载系统时区（Locale.getDefault()）的黄历信息
     */
    void loadToday(AlmanacCallback callback);

    /**
     * 获取加载好的黄历信息，如果为null，调用 loadToday 加载
     */
    AlmanacData getAlmanac();

    /**
     * 获取网络时间
     */
    void fetchNetworkTime(TimeCallback callback);

    /**
     * 加载指定日期的黄历
     */
    void loadForDate(Date date, AlmanacCallback callback);

    /**
     * The repository posts both callbacks to the main thread.
     */
    interface AlmanacCallback {
        /**
         * 成功回调
         */
        void onLoaded(AlmanacData almanacData);

        /**
         * 失败回调
         */
        void onError(String msg);
    }

    /**
     * time is 0 when the response carried no Date header or the request failed.
     */
    interface TimeCallback {
        /**
         * 返回网络时间毫秒
         */
        void onTime(long time);

    }

}
