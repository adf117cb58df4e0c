/*
 * Loads per-day almanac JSON files from the app's files directory on a background TaskDispatcher
 * and delivers results through main-thread callbacks. When a day's file is missing, the bundled
 * zip asset is unpacked into the files directory and the file is checked again. loadToday stores a
 * successful result in currentAlmanac, which getAlmanac returns and which stays null until such a
 * load. loadForDate does not store its result. The repository also reads network time from an HTTP
 * response's Date header and checks times against two fixed calendar dates.
 */
package app.almanac;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.scheduler.api.TaskDispatcher;

import app.registry.ServiceRegistry;
import util.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

public class AlmanacRepository implements AlmanacService {

    public Context context;
    /**
     * Bound to the main looper, so every callback runs on the UI thread, whichever dispatcher
     * thread posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TaskDispatcher taskExecutor;
    public AlmanacData currentAlmanac;
    /**
     * The page whose Date header gives the network time; the runner and tests point it at the
     * stand-in server.
     */
    public static String timeUrl = "http://www.baidu.com";

    /**
     * Takes the context and the dispatcher from ServiceRegistry, so both must be available when
     * the repository is built.
     */
    public AlmanacRepository() {
        context = ServiceRegistry.getAppContext();
        taskExecutor = ServiceRegistry.getInstance().getService(TaskDispatcher.class);
    }

    private void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * 复制黄历assets
     */
    private void copyHuangliAssets() {
        // Unzip failures are only printed; loadAlmanacFile finds out by checking again whether the
        // file exists.
        try {
            File filesDir = context.getFilesDir();
            ZipUtils.unzipAsset(ServiceRegistry.getAppContext(), "huangli.zip", filesDir.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文件文本
     */
    private String readFileText(File file) {
        // readLine strips line terminators, so lines are joined with no separator. Any IO failure
        // returns null.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringBuffer stringBuffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuffer.append(line);
            }
            return stringBuffer.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载黄历文件
     */
    private AlmanacData loadAlmanacFile(Date date, AlmanacCallback callback) {
        // Locale.US keeps the digits ASCII. For example, 5 March 2021 maps to
        // huangli/20210305.json under the files directory, using the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String dateStr = simpleDateFormat.format(date);
        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "huangli", dateStr + ".json");
        // The asset is unpacked only when the day's file is missing, and again on each later miss.
        if (!file.exists()) {
            copyHuangliAssets();
        }
        if (!file.exists()) {
            postToMain(() -> callback.onError("文件不存在"));
            return null;
        }
        String content = readFileText(file);
        // A null result (read failure) and an empty file both report the read error.
        if (TextUtils.isEmpty(content)) {
            postToMain(() -> callback.onError("文件读取失败"));
            return null;
        }
        // Every failure calls back once from here.
        try {
            return new AlmanacData(content);
        } catch (JSONException e) {
            e.printStackTrace();
            postToMain(() -> callback.onError("文件解析失败"));
        }
        return null;
    }

    // time 加一天后是否早于 2021年8月4日
    @Override
    public boolean isBefore2021Cutoff(long time) {
        Calendar instance = Calendar.getInstance();
        // Calendar months are zero-based, so 7 is August. set leaves the current seconds and
        // milliseconds in place. Example: noon on 2 August 2021 plus one day is before midnight on
        // 4 August, which gives true; noon on 3 August gives false.
        instance.set(2021, 7, 4, 0, 0);
        return time + MILLIS_PER_DAY < instance.getTime().getTime();
    }

    // time 减一天后是否晚于 2020年7月15日
    @Override
    public boolean isAfter2020Cutoff(long time) {
        Calendar instance = Calendar.getInstance();
        // Month 6 is July. Example: noon on 16 July 2020 minus one day is later than midnight on
        // 15 July, which gives true.
        instance.set(2020, 6, 15, 0, 0);
        return time - MILLIS_PER_DAY > instance.getTime().getTime();
    }


    @Override
    public void loadToday(AlmanacCallback callback) {
        taskExecutor.post(() -> {
            // Today is the current instant, taken in the default time zone and locale.
            AlmanacData almanacData = loadAlmanacFile(Calendar.getInstance(Locale.getDefault()).getTime(), callback);
            if (null != almanacData) {
                // Set before the main-thread callback is posted, so getAlmanac already returns the
                // new data when onLoaded runs.
                currentAlmanac = almanacData;
                postToMain(() -> {
                    callback.onLoaded(almanacData);
                });
            }
        });
    }

    @Override
    public AlmanacData getAlmanac() {
        return currentAlmanac;
    }

    @Override
    public void fetchNetworkTime(TimeCallback callback) {
        taskExecutor.post(() -> {
            try {
                // The time is taken from the response's Date header; getDate gives 0 when that
                // header is absent. On failure the exception is printed and onTime gets 0.
                URL url = new URL(timeUrl);
                URLConnection urlConn = url.openConnection();
                urlConn.connect();
                long time = urlConn.getDate();
                postToMain(() -> {
                    callback.onTime(time);
                });
            } catch (MalformedURLException e) {
                e.printStackTrace();
                postToMain(() -> callback.onTime(0));
            } catch (IOException e) {
                e.printStackTrace();
                postToMain(() -> callback.onTime(0));
            }
        });
    }

    @Override
    public void loadForDate(Date date, AlmanacCallback callback) {
        taskExecutor.post(() -> {
            // Not stored in currentAlmanac, so getAlmanac keeps returning the last result from
            // loadToday.
            final AlmanacData almanacData = loadAlmanacFile(date, callback);
            if (null != almanacData) {
                postToMain(() -> callback.onLoaded(almanacData));
            }
        });

    }

}
