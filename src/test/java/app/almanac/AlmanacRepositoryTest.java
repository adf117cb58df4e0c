/*
 * Drives the almanac service through its callback: a covered day loads its solar date and day
 * pillar, a later day reports an error, an empty file for today reports a different error, and the
 * network time comes back near the device clock. Every callback result is appended to heard, and
 * waitFor polls its size.
 */
package app.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weather.app.WeatherRig;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class AlmanacRepositoryTest {

    @Test
    public void unpacksTheAlmanacLoadsADayAndReadsTheNetworkTime() throws Exception {
        Application app = WeatherRig.start();
        AlmanacService almanac = ServiceRegistry.getInstance().get(AlmanacService.class);
        List<String> heard = new ArrayList<>();
        AlmanacService.AlmanacCallback callback = new AlmanacService.AlmanacCallback() {
            @Override
            public void onLoaded(AlmanacData data) {
                // Joins the year, month and date parts with the day pillar, so one string covers
                // the whole result.
                heard.add(data.getSolarYear() + data.getSolarMonth() + data.getSolarDate() + " " + data.getDayPillar());
            }

            @Override
            public void onError(String msg) {
                heard.add("error " + msg);
            }
        };
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.OCTOBER, 1);
        almanac.loadForDate(day.getTime(), callback);
        WeatherRig.waitFor(() -> heard.size() == 1);
        assertEquals("2026年10月1日 戊申", heard.get(0));
        day.set(2030, Calendar.JANUARY, 1);
        almanac.loadForDate(day.getTime(), callback);
        WeatherRig.waitFor(() -> heard.size() == 2);
        assertEquals("error 文件不存在", heard.get(1));
        // Today's file is there but empty: one error, with its reason.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // Creates an empty file named by today's date in yyyyMMdd form under files/huangli, where
        // the service looks for today.
        new FileOutputStream(new File(app.getFilesDir(), "huangli/" + today + ".json")).close();
        almanac.loadToday(callback);

        // An array lets the lambda write the time back; zero means no answer yet.
        long[] time = {0};
        almanac.fetchNetworkTime(t -> time[0] = t);
        WeatherRig.waitFor(() -> time[0] != 0);
        // Allows up to a minute of difference from the device clock.
        assertTrue(Math.abs(time[0] - System.currentTimeMillis()) < 60_000);
        assertEquals(Arrays.asList("error 文件读取失败"), heard.subList(2, heard.size()));
    }
}
