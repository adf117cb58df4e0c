/*
 * Builds a life-index card: bind sets one fixed icon, a summary of ultraviolet and dressing
 * advice, and a detail of car-washing and cold-risk advice. Each item starts from a fixed default
 * string and is replaced when data is present, by the first entry of the matching daily list or,
 * for ultraviolet, by the real-time description. The two items in each text are joined with an @@
 * marker, which the consumer of the text has to split on.
 */
package app.weather.card;

import android.content.Context;

import com.weather.app.R;
import com.weather.app.bean.Area;
import com.weather.app.bean.DailyBean;
import com.weather.app.bean.RealTimeBean;

import app.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

public class LifeIndexCard implements WeatherCard {

    public Context context;
    public Area area;
    public long time;
    public String summary;
    public List<Integer> icons;
    public String detail;

    public LifeIndexCard() {
        this.context = ServiceRegistry.getAppContext();
    }

    @Override
    public int getType() {
        return 15;
    }

    private String buildLifeIndex(DailyBean dailyBean) {
        DailyBean.LifeIndexBean lifeIndexBean = dailyBean.getLife_index();

        String carWashing = "适宜";
        String coldRisk = "易发";

        if (lifeIndexBean != null) {
            // Only the first entry of each list is read; a null or empty list keeps the default.
            if (lifeIndexBean.getCarWashing() != null && lifeIndexBean.getCarWashing().size() > 0) {
                carWashing = lifeIndexBean.getCarWashing().get(0).getDesc();
            }
            if (lifeIndexBean.getColdRisk() != null && lifeIndexBean.getColdRisk().size() > 0) {
                coldRisk = lifeIndexBean.getColdRisk().get(0).getDesc();
            }
        }
        // With no daily life-index data this yields 洗车：适宜@@感冒：易发.
        return "洗车：" + carWashing + "@@" + "感冒：" + coldRisk;
    }

    private String buildUvAndDressing(DailyBean dailyBean, RealTimeBean realTimeBean) {

        String uv = "无";

        // Ultraviolet comes from the real-time bean, which must be non-null, while dressing comes
        // from the daily bean.
        if (realTimeBean.getLife_index() != null && realTimeBean.getLife_index().getUltraviolet() != null) {
            // The description itself is not checked, so a null value would appear as the text null
            // after concatenation.
            uv = realTimeBean.getLife_index().getUltraviolet().getDesc();
        }

        DailyBean.LifeIndexBean lifeIndexBean = dailyBean.getLife_index();
        String dress = "热";
        if (lifeIndexBean != null) {
            if (lifeIndexBean.getDressing() != null && lifeIndexBean.getDressing().size() > 0) {
                dress = lifeIndexBean.getDressing().get(0).getDesc();
            }
        }

        return "紫外线：" + uv + "@@" + "穿衣：" + dress;
    }

    @Override
    public RealTimeBean.AirQualityBean getAirQuality() {
        return null;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public void bind(DailyBean dailyBean, RealTimeBean realTimeBean, Area area, long updateTime) {
        // A fresh list is built on each bind, so icons from an earlier bind are not kept.
        this.icons = new ArrayList<>();
        icons.add(R.drawable.ic_alert_index);
        // Summary holds ultraviolet and dressing, detail holds car washing and cold risk; both
        // daily and real-time beans must be non-null.
        this.summary = buildUvAndDressing(dailyBean, realTimeBean);
        this.detail = buildLifeIndex(dailyBean);
        this.area = area;
        this.time = updateTime;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.title_index);
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public Area getArea() {
        return area;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public List<Integer> getIcons() {
        return icons;
    }
}
