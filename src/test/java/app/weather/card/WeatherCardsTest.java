/*
 * Checks how the daily, air-quality and life-index cards turn parsed daily and real-time weather
 * JSON into titles, summaries, detail lines and icon lists. WeatherRig.start runs before any card
 * is bound or looked up. Every card is bound with the same arguments. The index given to DailyCard
 * selects which entry of each daily array it reads.
 */
package app.weather.card;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.weather.app.R;
import com.weather.app.WeatherRig;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class WeatherCardsTest {

    /**
     * Each daily array holds today at index 0 and tomorrow at index 1, except humidity and wind,
     * which hold only today.
     */
    static final String DAILY = "{\"skycon_08h_20h\":[{\"value\":\"LIGHT_RAIN\"},{\"value\":\"CLEAR_DAY\"}],"
            + "\"skycon_20h_32h\":[{\"value\":\"CLOUDY\"},{\"value\":\"CLEAR_NIGHT\"}],"
            + "\"temperature\":[{\"min\":18.4,\"max\":26.6},{\"min\":15,\"max\":22}],"
            + "\"humidity\":[{\"avg\":0.655}],\"wind\":[{\"avg\":{\"speed\":30,\"direction\":90}}],"
            + "\"life_index\":{\"carWashing\":[{\"desc\":\"不宜\"}],\"dressing\":[{\"desc\":\"舒适\"}]}}";

    @Test
    public void cardsTellTheDayTheAirAndTheLifeIndexes() throws Exception {
        WeatherRig.start();
        DailyBean daily = new Gson().fromJson(DAILY, DailyBean.class);
        RealTimeBean now = new Gson().fromJson("{\"air_quality\":{\"description\":{\"chn\":\"中度污染\"}},"
                + "\"life_index\":{\"ultraviolet\":{\"desc\":\"弱\"}}}", RealTimeBean.class);

        DailyCard today = new DailyCard(0);
        today.bind(daily, now, null, 5);
        assertEquals("今天天气", today.getTitle());
        // Today's temperatures 18.4 and 26.6 round to 18 and 27 in the summary, and its two
        // different sky codes give two icons.
        assertEquals("小雨转阴 18℃~27℃", today.getSummary());
        // Today's humidity 0.655 is shown as 66%, and the wind part comes from today's speed 30 at
        // direction 90.
        assertEquals("东风5级 湿度66%", today.getDetail());
        assertEquals(List.of(R.drawable.ic_weather_xiaoyu, R.drawable.ic_weather_yin), today.getIcons());
        DailyCard tomorrow = new DailyCard(1);
        tomorrow.bind(daily, now, null, 5);
        assertEquals("明天天气", tomorrow.getTitle());
        // Both halves clear: one icon; no wind or humidity for the day: the fallback line.
        assertEquals(List.of(R.drawable.ic_weather_qing), tomorrow.getIcons());
        assertEquals("北风2级 湿度65%", tomorrow.getDetail());

        // The cards are fetched from the registry by the WeatherCard type together with their own
        // class.
        AirQualityCard air = ServiceRegistry.getInstance().get(WeatherCard.class, AirQualityCard.class);
        air.bind(daily, now, null, 5);
        assertEquals("空气质量: 中度污染", air.getSummary());
        assertEquals(List.of(R.drawable.ic_alert_air_4), air.getIcons());

        LifeIndexCard life = ServiceRegistry.getInstance().get(WeatherCard.class, LifeIndexCard.class);
        life.bind(daily, now, null, 5);
        // The summary joins the real-time ultraviolet entry and the daily dressing entry with
        // "@@". In the detail, car washing comes from the daily JSON, while the cold entry has no
        // key in either JSON.
        assertEquals("紫外线：弱@@穿衣：舒适", life.getSummary());
        assertEquals("洗车：不宜@@感冒：易发", life.getDetail());
    }
}
