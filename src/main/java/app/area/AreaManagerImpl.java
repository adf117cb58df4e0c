package app.area;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weather.app.bean.Area;
import com.weather.app.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

import app.store.LocalAreaStore;
import cm.lib.core.im.CMObserver;
import cm.lib.utils.PrefsStore;

/**
 * Keeps the city list as JSON in the key-value store.
 */
public class AreaManagerImpl extends CMObserver<AreaManager.AreaListener> implements AreaManager {

    public static final String AREA_LIST_KEY = "area_list";
    public static final String MANUAL_DEFAULT_KEY = "manual_default";
    public static final String SELECTED_PAGE_KEY = "selected_page";

    private List<Area> load() {
        String json = PrefsStore.getString(AREA_LIST_KEY, "");
        List<Area> list = TextUtils.isEmpty(json) ? null
                : new Gson().fromJson(json, new TypeToken<List<Area>>() {}.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void save(List<Area> list) {
        PrefsStore.putString(AREA_LIST_KEY, new Gson().toJson(list));
    }

    @Override
    public List<Area> getAreaList() {
        return load();
    }

    @Override
    public void updateLocation(LocationBean locationBean) {
        long code = 0;
        try {
            code = Long.parseLong(locationBean.getAdCode());
        } catch (NumberFormatException ignored) {
        }
        Area place = LocalAreaStore.getInstance().findArea(code, locationBean.getLatitude(), locationBean.getLongitude());
        Area area = new Area();
        area.code = place.getCode();
        area.province = place.getProvince();
        area.city = place.getCity();
        area.district = TextUtils.isEmpty(locationBean.getDistrict()) ? place.getDistrict() : locationBean.getDistrict();
        area.address = locationBean.getAddress();
        area.latitude = locationBean.getLatitude();
        area.longitude = locationBean.getLongitude();
        area.location = true;
        List<Area> list = load();
        if (!list.isEmpty() && list.get(0).isLocation()) {
            Area old = list.remove(0);
            if (old.getCode() == area.getCode()) {
                area.weather = old.weather;
                area.temperature = old.temperature;
            }
        }
        list.add(0, area);
        save(list);
        notifyObservers(listener -> listener.onLocationAreaUpdated(area));
    }

    @Override
    public Area getCurrentArea() {
        List<Area> list = load();
        Area defaultArea = getDefaultArea();
        if (defaultArea != null) {
            for (Area area : list) {
                if (area.getCode() == defaultArea.getCode() && !area.isAreaDeled()) {
                    return area;
                }
            }
        }
        for (Area area : list) {
            if (!area.isAreaDeled()) {
                return area;
            }
        }
        return null;
    }

    @Override
    public Area getDefaultArea() {
        return LocalAreaStore.getInstance().getSavedArea();
    }

    @Override
    public void saveDefaultArea(Area area) {
        LocalAreaStore.getInstance().saveArea(area);
    }

    @Override
    public void setManualDefault(boolean manual) {
        PrefsStore.putBoolean(MANUAL_DEFAULT_KEY, manual);
    }

    @Override
    public Area getLocationArea() {
        for (Area area : load()) {
            if (area.isLocation() && !area.isAreaDeled()) {
                return area;
            }
        }
        return null;
    }

    @Override
    public String getAreaName(Area area) {
        return TextUtils.isEmpty(area.getDistrict()) ? area.getCity() : area.getDistrict();
    }

    @Override
    public String getAreaAddress(Area area) {
        return TextUtils.isEmpty(area.getAddress()) ? area.getRealAddr() : area.getAddress();
    }

    @Override
    public void addCity(Area area) {
        List<Area> list = load();
        for (Area saved : list) {
            if (saved.getCode() == area.getCode() && !saved.isLocation()) {
                return;
            }
        }
        list.add(area);
        save(list);
    }

    @Override
    public void removeCity(Area area) {
        List<Area> list = load();
        for (int i = 0; i < list.size(); i++) {
            Area saved = list.get(i);
            if (saved.isSameArea(area)) {
                if (saved.isLocation()) {
                    saved.setAreaDeled(true);
                } else {
                    list.remove(i);
                }
                break;
            }
        }
        save(list);
        notifyObservers(listener -> listener.onAreaRemoved(area));
    }

    @Override
    public void updateArea(Area area) {
        List<Area> list = load();
        for (Area saved : list) {
            if (saved.getCode() == area.getCode()) {
                saved.setWeather(area.getWeather());
                saved.setTemperature(area.getTemperature());
            }
        }
        save(list);
    }

    @Override
    public void setSelectedPage(int page) {
        PrefsStore.putInt(SELECTED_PAGE_KEY, page);
    }

    @Override
    public int getSelectedPage() {
        return PrefsStore.getInt(SELECTED_PAGE_KEY, 0);
    }
}
