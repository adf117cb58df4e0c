/*
 * Checks that the login run at app start stores an access token and this app's device id, and
 * tracks login/request and login/success. It also checks that ResponseHelper keeps its own copy of
 * the token, which later changes to prefs do not affect. A login against an unreachable base URL
 * must track login/failed once and leave both the stored and held tokens unchanged. Both tests
 * first wait for the start login to finish.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.common.ResponseHelper;
import app.core.AppUrls;
import app.lib.utils.EventTracker;
import cm.largeboard.TestHApplication;
import cm.lib.utils.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Polls the shared event log every 20 ms until the event has appeared count times or 10
     * seconds pass; it returns quietly on timeout and leaves the check to the caller.
     */
    private static void awaitEvent(String event, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (EventTracker.events().stream().filter(event::equals).count() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }

    /**
     * This app's start login: its last step stores this app's device id, after the token is stored
     * and handed on. A login left running by the test before may finish here too, with its own device id.
     */
    private static void awaitStartLogin() throws InterruptedException {
        // At most 500 polls of 20 ms, about 10 seconds; returns quietly if the stored id never
        // matches.
        for (int i = 0; i < 500 && !PrefsStore.getString("device_id").equals(AppUrls.INSTANCE.getDeviceId()); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void theStartLogsTheDeviceInAndKeepsItsToken() throws InterruptedException {
        awaitStartLogin();
        String token = PrefsStore.getString("access_token_key");
        assertFalse(token.isEmpty());
        assertEquals(AppUrls.INSTANCE.getDeviceId(), PrefsStore.getString("device_id"));
        assertTrue(EventTracker.events().contains("login/success"));
        // ResponseHelper answers with its own copy, not the stored one.
        PrefsStore.putString("access_token_key", "");
        assertEquals(token, ResponseHelper.INSTANCE.getAccessToken());
        assertTrue(EventTracker.events().contains("login/request"));
    }

    @Test
    public void aFailedLoginKeepsTheTokenAsItWasAndTracksTheFailure() throws InterruptedException {
        awaitStartLogin();
        String token = PrefsStore.getString("access_token_key");
        String base = AppUrls.INSTANCE.getBaseUrl();
        // The added path makes the login request miss, so it fails; the finally block restores the
        // base URL so later tests reach the server.
        AppUrls.INSTANCE.setBaseUrl(base + "/nowhere");
        try {
            LoginHelper.INSTANCE.requestLogin();
            awaitEvent("login/failed", 1);
        } finally {
            AppUrls.INSTANCE.setBaseUrl(base);
        }
        assertEquals(1, EventTracker.events().stream().filter("login/failed"::equals).count());
        assertEquals(token, PrefsStore.getString("access_token_key"));
        assertEquals(token, ResponseHelper.INSTANCE.getAccessToken());
        // Confirms the run used the test application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TestHApplication);
    }
}
