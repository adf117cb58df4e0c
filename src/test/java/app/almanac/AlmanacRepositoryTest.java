package app.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weather.app.WeatherRig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class AlmanacRepositoryTest {

    @Test
    public void unpacksTheAlmanacLoadsADayAndReadsTheNetworkTime() throws Exception {
        WeatherRig.start();
        AlmanacService almanac = ServiceRegistry.getInstance().get(AlmanacService.class);
        List<String> heard = new ArrayList<>();
        AlmanacService.AlmanacCallback callback = new AlmanacService.AlmanacCallback() {
            @Override
            public void onLoaded(AlmanacData data) {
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

        long[] time = {0};
        almanac.fetchNetworkTime(t -> time[0] = t);
        WeatherRig.waitFor(() -> time[0] != 0);
        assertTrue(Math.abs(time[0] - System.currentTimeMillis()) < 60_000);
    }
}
