/*
 * Checks, under Robolectric, that RestClientManager gives back one cached client per base URL and
 * that a default-built RequestHeaders carries the standard headers. The headers come from the
 * AppContext's API key and its key.
 */
package ml.remote.restclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import vision.camera.AppContext;

@RunWith(RobolectricTestRunner.class)
public class RestClientManagerTest {

    @Test
    public void oneClientPerBaseUrlAndTheStandardHeaders() {
        // The API key is set before any headers are built, because the Authorization check below
        // expects it as "Bearer key-5".
        AppContext context = AppContext.initialize(RuntimeEnvironment.getApplication());
        context.setApiKey("key-5");
        RestClientManager manager = RestClientManager.getInstance();
        // Asking twice for the same base URL must give the identical instance, and a URL that
        // differs only in its port must give a different one.
        assertSame(manager.getRestClient("http://127.0.0.1:1/"), manager.getRestClient("http://127.0.0.1:1/"));
        assertNotSame(manager.getRestClient("http://127.0.0.1:1/"), manager.getRestClient("http://127.0.0.1:2/"));

        // The builder is used with nothing set, and both appId and X-Package-Name are expected to
        // equal the context's key.
        Map<String, String> headers = new RequestHeaders.HeaderBuilder().build().getHeaders();
        assertEquals("Bearer key-5", headers.get("Authorization"));
        assertEquals(context.getKey(), headers.get("appId"));
        assertEquals(context.getKey(), headers.get("X-Package-Name"));
        assertEquals("2.0.3.300", headers.get("X-Mlkit-Version"));
    }
}
