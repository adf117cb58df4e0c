/*
 * Base Application that readies shared helpers in attachBaseContext and, in the main process only,
 * wires startup in onCreate. That startup runs SDK init with the subclass config, starts the wake
 * listener, and creates a reduce-type service whose finish triggers requestAd(). It also creates a
 * policy controller whose change callback loads config and starts that service. The network type
 * at launch decides whether that start waits for the policy callback or happens at once.
 * Subclasses supply the init config, config loading and ad request.
 */
package app.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.lib.utils.AppContextHolder;
import app.lib.utils.AppInfoUtils;
import app.lib.utils.NetworkUtils;
import app.lib.utils.ProcessUtils;
import app.registry.ServiceRegistry;
import app.scheduler.api.WakeListener;
import app.policy.PolicyController;
import app.policy.PolicyListener;
import app.reduce.ReduceTypeListener;
import app.reduce.ReduceTypeService;
import cm.lib.utils.PrefsStore;
import cm.logic.utils.AppInitializer;
import cm.logic.utils.CMInitConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance() returns null during attachBaseContext.
     */
    public static BaseApplication instance;
    public static PolicyController policyController;
    public static PolicyListener policyListener;

    private void fixFinalizerWatchdog() {
        // Only on OPPO devices below API 24. It reflectively calls stop() from the watchdog
        // daemon's superclass on its INSTANCE singleton, and any reflection failure is just
        // printed.
        if (Build.BRAND.equalsIgnoreCase("oppo") && Build.VERSION.SDK_INT < 24) {
            try {
                Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = cls.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = cls.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setWebViewDataSuffix() {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                String processName = ProcessUtils.getProcessName(this);
                // Only secondary processes get a suffix, since from API 28 one WebView data
                // directory cannot be shared by several processes; the main process keeps the
                // default.
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception ignored) { }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done here so these helpers are ready before onCreate and before content providers, which
        // the platform creates between the two calls.
        AppContextHolder.attach(this);
        PrefsStore.init(this);
        fixFinalizerWatchdog();
        setWebViewDataSuffix();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Other processes get only the attachBaseContext setup.
        if (ProcessUtils.isMainProcess(this)) {
            AppInitializer.init(this, getInitConfig());
            ServiceRegistry.getInstance().get(WakeListener.class).start();
            ReduceTypeService reduceTypeService = ServiceRegistry.getInstance().create(ReduceTypeService.class);
            // Runs each time the service notifies; in ReduceTypeController that happens when
            // removing a type leaves none pending.
            reduceTypeService.addObserver(new ReduceTypeListener() {
                @Override
                public void onReduceTypeFinished() {
                    requestAd();
                }
            });
            policyController = ServiceRegistry.getInstance().create(PolicyController.class);
            policyListener = new PolicyListener() {
                @Override
                public void onPolicyChanged(boolean expanded) {
                    // The flag is ignored and the config is always loaded as with a network.
                    loadConfig(true);
                    reduceTypeService.start();
                }

                @Override
                public void onSplashStateChanged(boolean loading) {

                }
            };
            policyController.addObserver(policyListener);
            // For Wi-Fi and mobile networks, reduceTypeService.start() is deferred until
            // onPolicyChanged. For any other type it runs immediately, with agreement recorded as
            // without a network.
            if (NetworkUtils.WIFI == NetworkUtils.getNetworkType() || NetworkUtils.MOBILE == NetworkUtils.getNetworkType()) {
                policyController.setPreloadEnabled(true);
            } else {
                policyController.isAdLoaded();
                loadConfig(false);
                reduceTypeService.start();
                policyController.setPreloadEnabled(false);
            }
            // An empty value from AppInfoUtils.readValue shows the policy at launch.
            if (TextUtils.isEmpty(AppInfoUtils.readValue(this))) {
                policyController.showPolicy();
            }
        }
    }

    @NonNull
    public abstract CMInitConfig getInitConfig();

    public abstract void loadConfig(boolean isNet);

    public abstract void requestAd();
}
