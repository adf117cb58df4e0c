/*
 * Tests WeatherPresenter and LocationService against WeatherRig, which setUp starts before each
 * test and which supplies positions and answers. With no saved area, a refresh locates, puts the
 * located area first in AreaManager, and reports twice: a placeholder and then the loaded
 * temperature. A saved area loads without locating, while an out-of-range latitude, or no area
 * without location permission, reports errors. A fix made under the splash tag is held until an
 * observer registers, then handed over once and marks the service as located.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.weather.app.SplashActivity;
import com.weather.app.WeatherRig;
import com.weather.app.bean.Area;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.area.AreaManager;
import app.registry.ServiceRegistry;
import app.store.LocalAreaStore;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {

    /**
     * Each onWeatherLoaded call is recorded as "city temperature", with the float in its default
     * text form, such as 1000.0.
     */
    private final List<String> loaded = new ArrayList<>();
    private int errors;
    private final WeatherPresenter.WeatherListener listener = new WeatherPresenter.WeatherListener() {
        @Override
        public void onWeatherLoaded(String city, float temperature) {
            loaded.add(city + " " + temperature);
        }

        @Override
        public void onWeatherError() {
            errors++;
        }
    };

    @Before
    public void setUp() throws Exception {
        WeatherRig.start();
    }

    @Test
    public void refreshLocatesThenLoadsTheLocatedAreasWeather() throws Exception {
        WeatherRig.setPosition(39.96, 116.30);
        WeatherPresenter presenter = WeatherPresenter.getInstance();
        presenter.addObserver(listener);
        presenter.refresh();
        // Blocks until both reports, the placeholder and the loaded value, have arrived.
        WeatherRig.waitFor(() -> loaded.size() == 2);
        // First the located city with the "not loaded yet" value, then the day's mean temperature.
        assertEquals("北京市 1000.0", loaded.get(0));
        assertTrue(loaded.get(1).startsWith("北京市 "));
        assertNotEquals("北京市 1000.0", loaded.get(1));
        // The located area is first in the list, flagged as a location, with the district code and
        // address from the rig's fix.
        Area located = ServiceRegistry.getInstance().get(AreaManager.class).getAreaList().get(0);
        assertTrue(located.isLocation());
        assertEquals(110108, located.getCode());
        assertEquals("海淀区", located.getAddress());
        // The answer became the area's weather.
        assertTrue(located.getWeather() != null && !located.getWeather().isEmpty());
        // Only the splash's tag marks the service as located.
        assertFalse(ServiceRegistry.getInstance().get(LocationService.class).isLocated());
    }

    @Test
    public void savedAreaLoadsWithoutLocatingAndBadAnswersReportErrors() throws Exception {
        // Saves the first search match, so refresh uses this area instead of locating.
        Area shanghai = LocalAreaStore.getInstance().searchAreas("上海市").get(0);
        LocalAreaStore.getInstance().saveArea(shanghai);
        WeatherPresenter presenter = WeatherPresenter.getInstance();
        presenter.addObserver(listener);
        presenter.refresh();
        WeatherRig.waitFor(() -> loaded.size() == 1);
        // Loading a saved area adds nothing to AreaManager's list.
        assertTrue(ServiceRegistry.getInstance().get(AreaManager.class).getAreaList().isEmpty());

        // A place the weather API refuses (a copy: the city list's own entry stays as it is).
        Area refused = LocalAreaStore.getInstance().getSavedArea();
        // 120 lies outside the valid latitude range of -90 to 90, so the weather answer fails.
        refused.latitude = 120;
        LocalAreaStore.getInstance().saveArea(refused);
        presenter.refresh();
        WeatherRig.waitFor(() -> errors == 1);

        // No saved area and no location permission: the fix fails.
        LocalAreaStore.getInstance().saveArea(null);
        // With the saved area cleared, refresh has to locate, and that fails without location
        // permission.
        presenter.refresh();
        WeatherRig.waitFor(() -> errors == 2);
        // Neither failure added to the loaded list.
        assertEquals(1, loaded.size());
    }

    @Test
    public void splashTaggedFixMarksLocatedAndWaitsForAnObserver() throws Exception {
        WeatherRig.setPosition(31.23, 121.48);
        LocationService service = ServiceRegistry.getInstance().get(LocationService.class);
        // With no fix yet, the service reports that it needs a location.
        assertTrue(service.needsLocation());
        service.setTag(SplashActivity.class.getName());
        service.restartLocating();
        // Casts to LocationManager to read the held fix; waiting on it shows the fix arrived
        // before any observer registered.
        WeatherRig.waitFor(() -> ((LocationManager) service).lastLocation != null);
        // A fix alone does not mark the service located; that waits until the fix is delivered.
        assertFalse(service.isLocated());
        List<String> fixes = new ArrayList<>();
        service.addObserver(new LocationCallback() {
            @Override
            public void onLocated(com.weather.app.bean.LocationBean bean) {
                fixes.add(bean.getAdCode() + " " + bean.getAddress());
            }

            @Override
            public void onLocationError(String msg) {
                fixes.add(msg);
            }
        });
        // The held fix is handed over at once, once.
        assertEquals(List.of("310101 黄浦区"), fixes);
        assertTrue(service.isLocated());
        // The fix's city name is cached for later reads.
        assertEquals("上海市", service.getCachedCity());
    }
}
