package cm.largeboard;

import app.almanac.AlmanacRepository;
import app.core.AppUrls;
import app.config.RuntimeConfig;
import app.lib.utils.EventTracker;
import app.registry.ServiceRegistry;

import androidx.core.content.FileProvider;

import com.weather.sdk.base.net.NetConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;

import stubs.server.PhotoApiBackend;
import stubs.server.RewardBackend;
import stubs.server.RewardCoinRoutes;
import stubs.server.StandInServer;
import stubs.server.WeatherBackend;

/**
 * Robolectric starts this in place of HApplication in every test: the stand-in servers run on
 * 127.0.0.1, the program's base URLs (the weather API and the almanac's time page too) point at them and the events kept are the test's own.
 */
public class TestHApplication extends HApplication {
    @Override
    public void onCreate() {
        // Each test's Application starts its own modules, as a new process would.
        ServiceRegistry.instance = null;
        String serverUrl;
        try {
            // FileProvider keeps each authority's folders for the process; each test has new folders.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            serverUrl = StandInServer.start();
            PhotoApiBackend.install();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        EventTracker.reset();
        RewardBackend.install();
        RewardCoinRoutes.reset();
        RewardCoinRoutes.install();
        WeatherBackend.install();
        AppUrls.INSTANCE.setBaseUrl(serverUrl.substring(0, serverUrl.length() - 1));
        super.onCreate();
        RuntimeConfig.getRegistry().setHost(serverUrl.substring(0, serverUrl.length() - 1));
        NetConfig.weatherApiUrl = serverUrl + WeatherBackend.PATH.substring(1);
        AlmanacRepository.timeUrl = serverUrl + WeatherBackend.TIME_PATH.substring(1);
    }
}
