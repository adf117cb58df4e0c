/*
 * Covers start-up, beginning with the manifest's Application: its start chain and the cloud config
 * it loads, and the first-launch policy dialog with both agree and refuse. It also covers later
 * launches once the policy is settled, and the splash shown when the app comes back from the
 * background. Permissions are granted before every test. Time is advanced with StartRunner.idle on
 * the main looper for the splash delay, and with Thread.sleep where real time has to pass.
 * nextStarted consumes the intent it returns, so each call sees only activities started since the
 * previous call.
 */
package cm.largeboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cm.largeboard.StartRunner.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import app.common.InitHelper;
import app.config.RuntimeConfig;
import app.lib.utils.EventTracker;
import app.lib.utils.PermissionHelper;
import app.registry.ServiceRegistry;
import app.splash.SplashManager;
import cm.common.Constants;
import cm.common.module.config.ICloudConfig;
import cm.common.module.factory.MyFactory;
import com.scene.sdk.CodeManager;
import cm.largeboard.main.MainActivity;
import cm.lib.utils.PrefsStore;
import cm.logic.tool.PolicyDialog;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void grantPermissions() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Constants.PERMISSIONS);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void applicationStartRunsItsChainAndAppliesTheCloudConfig() throws InterruptedException {
        // The Application is created from the manifest before the test method runs. These checks
        // therefore see what its start chain has already left behind: a login request event, a
        // registered SplashManager and the policy controller marked as shown.
        assertTrue(app instanceof HApplication);
        assertTrue(EventTracker.events().contains("login/request"));
        assertNotNull(ServiceRegistry.getInstance().get(SplashManager.class));
        assertTrue(ServiceRegistry.getInstance().get(app.policy.PolicyController.class).isPolicyShown());
        // On a network the policy controller loads the cloud config; its listener then applies it.
        ICloudConfig config = MyFactory.getInstance().get(ICloudConfig.class);
        // The config arrives asynchronously, so the test waits for a non-empty scene list before
        // reading it.
        WaitUntilKt.waitUntil(() -> !config.getSceneList().isEmpty());
        assertEquals(List.of("wifi", "charge"), config.getSceneList());
        // The stand-in's config is not a test one, so debug stays off.
        assertFalse(RuntimeConfig.isDebug());
        assertEquals(1_800_000L, CodeManager.listener.getIntervalForType("wifi").longValue());
        // 30 * 60 * 1000 is 1,800,000, so the wifi interval expected above is the same 30 minutes
        // that an unknown type gets.
        assertEquals(30 * 60 * 1000L, CodeManager.listener.getIntervalForType("unknown").longValue());
    }

    @Test
    public void firstLaunchAgreeRecordsConsentAndOpensMainAfterTheDelay() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle(0) runs the posted work that shows the policy dialog.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(PermissionHelper.isPolicyAccepted());
        assertTrue(InitHelper.INSTANCE.isInited());
        assertTrue(PrefsStore.getBoolean("permissioned", false));
        // Agreeing starts a 2000 ms delay: at 1999 ms nothing has started, and one more
        // millisecond brings up the main screen.
        idle(1999);
        assertNull(nextStarted());
        idle(1);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default of 0 differs from the expected -1, so this passes only if the extra is
        // present in the intent.
        assertEquals(-1, main.getIntExtra("function_shortcut", 0));
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void thePolicyDialogIgnoresOtherKeysAndBackCancelsIt() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Keys within 500 ms of the dialog's creation are passed on untouched.
        Thread.sleep(600);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        // A volume key leaves the dialog showing, while back dismisses it.
        assertTrue(dialog.isShowing());
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusingGoesToMainAndLaterLaunchesSkipTheSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_refuse).performClick();
        assertFalse(PermissionHelper.isPolicyAccepted());
        // Refusing starts the main screen at once, with no splash delay.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second splash after the refusal starts the main screen straight away and finishes
        // itself.
        Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void laterLaunchShowsNoDialogAndOpensMainOnTheTimer() {
        // With the policy already accepted, the splash shows no dialog and relies on its timer
        // alone.
        PermissionHelper.setPolicyAccepted(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        idle(2000);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void returnFromTheBackgroundShowsTheSplashWhichJustFinishes() throws InterruptedException {
        // The monitor measures wall-clock time: a 100 ms interval stands in for the app's 5 s.
        ServiceRegistry.getInstance().get(SplashManager.class).setIntervalMillis(100);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // 150 ms in the background is past the 100 ms interval, so the restart starts the splash
        // through its action.
        Thread.sleep(150);
        main.restart().start();
        Intent splashIntent = nextStarted();
        assertEquals(app.getPackageName() + ".action.splash", splashIntent.getAction());

        // The class is set on the intent so Robolectric can build SplashActivity from it.
        splashIntent.setClass(app, SplashActivity.class);
        PermissionHelper.setPolicyAccepted(true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        // Started this way, the splash finishes after its delay without starting another main
        // screen.
        idle(2000);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aShortTimeInTheBackgroundShowsNoSplash() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // With no wait between stop and restart, the time away stays under the interval. Only a
        // background event is recorded and no splash starts.
        main.restart().start();
        assertTrue(EventTracker.events().stream().anyMatch(e -> e.startsWith("start/background")));
        assertNull(nextStarted());
    }
}
