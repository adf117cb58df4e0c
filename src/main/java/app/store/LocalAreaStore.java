/*
 * Loads every area from the areas.json asset into memory once, in the constructor, and answers
 * lookups from those lists: search by name, the hot list, grouping by province, and matching by
 * code or nearest coordinates. getInstance builds one shared store from the app context on first
 * call. The user's default area is kept apart from the lists, as Gson JSON in PrefsStore under
 * SAVED_AREA_KEY. hotAreas holds the same Area objects as areas, in the same relative order.
 */
package app.store;

import android.content.Context;

import com.google.gson.Gson;
import com.weather.app.bean.Area;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.registry.ServiceRegistry;
import cm.lib.utils.PrefsStore;

/**
 * The local city list, read once from the areas.json asset (code, province, city, district,
 * coordinates, hot flag), and the one area the user saved as default.
 */
public class LocalAreaStore {

    public static final String ASSET = "areas.json";
    public static final String SAVED_AREA_KEY = "saved_area";

    private static LocalAreaStore instance;

    public final List<Area> areas = new ArrayList<>();
    public final List<Area> hotAreas = new ArrayList<>();

    public static synchronized LocalAreaStore getInstance() {
        if (instance == null) {
            // The lock on getInstance makes concurrent first calls build the store only once.
            instance = new LocalAreaStore(ServiceRegistry.getAppContext());
        }
        return instance;
    }

    public LocalAreaStore(Context context) {
        // Any failure here (missing asset, bad JSON, or a missing code, province, city, latitude
        // or longitude) becomes an IllegalStateException, so no store is ever left half filled.
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                Area area = new Area();
                area.code = o.getLong("code");
                area.province = o.getString("province");
                area.city = o.getString("city");
                // optString yields an empty string when district is absent, which the address rule
                // below relies on.
                area.district = o.optString("district");
                area.latitude = o.getDouble("latitude");
                area.longitude = o.getDouble("longitude");
                // An area with no district shows its city as its address.
                area.address = area.district.isEmpty() ? area.city : area.district;
                areas.add(area);
                // optBoolean treats a missing hot flag as false.
                if (o.optBoolean("hot")) {
                    hotAreas.add(area);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + ASSET, e);
        }
    }

    /**
     * The area saved as default, or null when none was saved.
     */
    public Area getSavedArea() {
        String json = PrefsStore.getString(SAVED_AREA_KEY, null);
        // saveArea(null) stores an empty string, so an empty value counts as nothing saved, just
        // like a missing key.
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, Area.class);
    }

    /**
     * Saves area as the default; null forgets it.
     */
    public void saveArea(Area area) {
        PrefsStore.putString(SAVED_AREA_KEY, area == null ? "" : new Gson().toJson(area));
    }

    /**
     * Areas whose full name holds keyword, in list order; empty for a blank keyword.
     */
    public List<Area> searchAreas(String keyword) {
        List<Area> result = new ArrayList<>();
        // A null or whitespace-only keyword returns an empty list rather than matching every area.
        if (keyword == null || keyword.trim().isEmpty()) {
            return result;
        }
        for (Area area : areas) {
            if (area.getRealAddr().contains(keyword.trim())) {
                result.add(area);
            }
        }
        return result;
    }

    public List<Area> getHotAreas() {
        // Returns a copy, so callers can change the list without touching the store.
        return new ArrayList<>(hotAreas);
    }

    public List<String> getProvinces() {
        // LinkedHashSet drops repeated provinces and keeps the order in which each first appears
        // in areas.
        Set<String> provinces = new LinkedHashSet<>();
        for (Area area : areas) {
            provinces.add(area.getProvince());
        }
        return new ArrayList<>(provinces);
    }

    public List<Area> getAreas(String province) {
        List<Area> result = new ArrayList<>();
        for (Area area : areas) {
            if (area.getProvince().equals(province)) {
                result.add(area);
            }
        }
        return result;
    }

    /**
     * The area with the given code; else the one nearest to the coordinates.
     */
    public Area findArea(long code, double latitude, double longitude) {
        Area nearest = null;
        double best = Double.MAX_VALUE;
        // An exact code match returns at once, even if a nearer area came earlier. When nothing
        // matches, the result is the area with the smallest squared distance, or null if areas is
        // empty.
        for (Area area : areas) {
            if (area.getCode() == code) {
                return area;
            }
            double dLat = area.getLatitude() - latitude;
            // Longitude degrees shrink toward the poles, so the difference is scaled by
            // cos(latitude). At latitude 60, cos is 0.5, so one degree of longitude counts as half
            // a degree of latitude.
            double dLng = (area.getLongitude() - longitude) * Math.cos(Math.toRadians(latitude));
            // The squared distance is enough for the comparison, because taking the square root
            // would not change which area is nearest.
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = area;
            }
        }
        return nearest;
    }
}
