/*
 * Checks that the ad config's getters follow the parsed cloud JSON, and that an empty config
 * restores the defaults while the save-ad answer stays on.
 */
package app.ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.registry.ServiceRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdConfigImplTest {

    @Test
    public void cloudConfigDrivesTheGettersAndAPartialOneKeepsRates() throws Exception {
        // Clearing the registry singleton makes get return a fresh AdConfig, not one left over
        // from another test.
        ServiceRegistry.instance = null;
        AdConfig config = ServiceRegistry.getInstance().get(AdConfig.class);
        assertEquals(1, config.getVipAdLocation());
        config.parseConfig(new JSONObject("{\"config\":{\"vip_ad_location\":2,\"page_ad_save_rate\":1,"
                + "\"tab_show\":true,\"main_native_interval\":6}}"));
        assertEquals(2, config.getVipAdLocation());
        assertTrue(config.isTabShow());
        assertEquals(6, config.getMainNativeInterval());
        assertTrue(config.shouldShowSaveAd());
        // An empty object resets vip location to 1 and tab show to false, but shouldShowSaveAd
        // stays true.
        config.parseConfig(new JSONObject("{}"));
        assertEquals(1, config.getVipAdLocation());
        assertTrue(config.shouldShowSaveAd());
        assertFalse(config.isTabShow());
    }
}
