/*
 * Tests the OCR dynamic loader from LoaderFactory in two states. With no remote module it loads
 * the bundled local one. With the local module's manifest metadata removed, it reports a load
 * error whose resolution intent opens ResolutionActivity, and that activity then requests an
 * install.
 */
package dynamic.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.module.lifecycle.DynamicModule;
import app.module.ui.ResolutionActivity;

@RunWith(RobolectricTestRunner.class)
public class LoaderFactoryTest {
    private Application app;
    private DynamicLoader loader;

    @Before
    public void setUp() {
        // Releasing before setting the context makes each test begin from an unloaded loader;
        // tearDown releases it again afterwards.
        app = RuntimeEnvironment.getApplication();
        loader = LoaderFactory.getOcrLoader();
        loader.release();
        loader.setApplicationContext(app);
    }

    @After
    public void tearDown() {
        loader.release();
    }

    @Test
    public void remoteModuleAbsentFallsBackToTheLocalOne() {
        // -1 means no remote module version was found; the local version comes from the bundled
        // module.
        assertEquals(-1, loader.getRemoteVersion());
        assertEquals(10000300, loader.getLocalVersion());
        assertSame(app, loader.getApplicationContext());
        assertTrue(loader.isDelegateLoaded());
        assertNull(loader.getLoadExceptionBundle());
        assertTrue(DynamicModule.getInstance().check(app, loader));
    }

    @Test
    public void withoutAnyModuleTheLoadErrorLeadsToTheResolutionActivity() {
        // Removing this metadata key from the app's manifest info leaves no local module to load.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("com.huawei.hms.ml.local.huawei_module_mlkit_ocr");
        assertNull(loader.getApplicationContext());
        assertFalse(loader.isDelegateLoaded());
        Bundle error = loader.getLoadExceptionBundle();
        // The test expects error code 2, and the bundle also carries the resolution intent.
        assertEquals(2, error.getInt("errcode"));
        Intent resolution = error.getParcelable("resolution");
        assertEquals(ResolutionActivity.class.getName(), resolution.getComponent().getClassName());

        // With the system framework present but HMS Core absent, updating the module resolves the
        // error on the activity in front: the trampoline starts the HMS Core install.
        PackageInfo hsf = new PackageInfo();
        hsf.packageName = "com.huawei.android.hsf";
        hsf.applicationInfo = new ApplicationInfo();
        hsf.applicationInfo.packageName = hsf.packageName;
        hsf.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(hsf);
        Activity front = Robolectric.buildActivity(Activity.class).setup().get();
        // The front activity is initialized and then passed to update, which starts the resolution
        // from it.
        DynamicModule.getInstance().initialize(front);
        DynamicModule.getInstance().update(front, loader);
        // check still fails, because the module is still missing after the update.
        assertFalse(DynamicModule.getInstance().check(front, loader));

        Intent started = shadowOf(front).getNextStartedActivity();
        assertEquals(ResolutionActivity.class.getName(), started.getComponent().getClassName());
        ResolutionActivity trampoline = Robolectric.buildActivity(ResolutionActivity.class, started).setup().get();
        // The trampoline starts the install for a result, so the test reads it from the for-result
        // queue.
        Intent install = shadowOf(trampoline).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.huawei.hwid", install.getDataString());
    }
}
