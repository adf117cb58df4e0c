/*
 * Decides whether the dynamic module may be used and, when it may not, starts the steps that let
 * the user fix it. check asks the ModuleChecker about the module's version and the loader about
 * its delegate, and launches the loader's resolution Intent through the ResolutionHandler once a
 * resolve dialog has reported success. update clears that state and starts resolution directly.
 * initialize registers the context with ActivityHolder, which both helpers later ask for the
 * current Activity.
 */
package app.module.lifecycle;

import android.content.Context;

import dynamic.module.DynamicLoader;
import dynamic.module.policy.ModulePolicy;

public abstract class AbstractModule implements ModuleLifecycle {

    /**
     * Kept between calls: when neither branch of check applies, it keeps its last value.
     */
    public boolean enabled = false;

    /**
     * Set once a resolution Intent has been launched, so check launches no second one until update
     * clears it.
     */
    public boolean pending = false;

    public ModuleChecker checker;

    public ResolutionHandler notifier;

    public AbstractModule() {
        checker = new ModuleChecker();
        notifier = new ResolutionHandler();
    }

    @Override
    public void initialize(Context context) {
        checker.onInit(context);
        notifier.prepare(context);
    }

    @Override
    public boolean check(Context context, DynamicLoader loader) {
        // The policy block applies only while the module is disabled; an already enabled module
        // skips it.
        if (!enabled && ModulePolicy.getInstance().isBlocked())
            return false;

        if (loader.isLocalExisted()) {
            enabled = loader.isDelegateLoaded();
        } else if (ModuleChecker.isHsfInstalled(context)) {    //检查hsf是否安装
            if (!checker.isAvailable(context, getModuleVersion())) {      //检查模块是否有效
                enabled = false;
            } else {
                enabled = loader.isDelegateLoaded();        //从Dynamic接口返回的本地代理是否加载的模块
            }
        }


        // isChecking is true only after a resolve dialog reported code 0.
        if (enabled == false && checker.isChecking() && !pending) {
            pending = notifier.startResolution(loader.getLoadExceptionBundle());
        }

        return enabled;
    }

    @Override
    public synchronized void update(Context context, DynamicLoader loader) {
        pending = false;
        checker.reset();

        if (loader.isLocalExisted()) {
            return;
        }

        if (ModuleChecker.isHsfInstalled(context)) {
            if (!checker.isAvailable(context, getModuleVersion())) {
                checker.resolveError(context, getModuleVersion());
            } else {
                notifier.startResolution(loader.getLoadExceptionBundle());
            }
        }
    }

    public ModuleChecker getChecker() {
        return checker;
    }

    public ResolutionHandler getNotifier() {
        return notifier;
    }

    public abstract int getModuleVersion();
}
