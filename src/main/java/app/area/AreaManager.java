package app.area;

import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import java.util.List;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

/**
 * The user's cities: the located area first (when there is one), then the added cities, and which
 * of them is the default.
 */
public interface AreaManager extends BaseModule, ObservableSource<AreaManager.AreaListener> {

    List<Area> getAreaList();

    /**
     * Places the located area first in the list and tells the listeners.
     */
    void updateLocation(LocationBean locationBean);

    /**
     * The default area, else the first live one; null with no cities.
     */
    Area getCurrentArea();

    Area getDefaultArea();

    void saveDefaultArea(Area area);

    void setManualDefault(boolean manual);

    Area getLocationArea();

    String getAreaName(Area area);

    String getAreaAddress(Area area);

    void addCity(Area area);

    /**
     * A located area stays as a deleted placeholder; any other city leaves the list.
     */
    void removeCity(Area area);

    /**
     * Stores the weather now held by area on the saved entry with its code.
     */
    void updateArea(Area area);

    void setSelectedPage(int page);

    int getSelectedPage();

    interface AreaListener {
        void onLocationAreaUpdated(Area area);

        default void onAreaRemoved(Area area) {
        }
    }
}
