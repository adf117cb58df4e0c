/*
 * Resolves, caches and, on failure, swaps the context and delegate object that each concrete
 * module loader hands out. getApplicationContext asks a ContextProvider (PreferRemoteProvider
 * unless getDefaultProvider is overridden) for a context, and switchContext may replace it with
 * the local one before caching it in dynamicContext. getDynamicDelegate then loads the creator
 * class through that context's class loader and wraps an instance with createDelegate, caching it
 * in dynamicDelegate. setApplicationContext must be called first, because getLocalContext throws
 * otherwise.
 */
package dynamic.module;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import sdk.ml.kit.shared.core.log.SafeLog;
import dynamic.feature.ModuleLoader;
import dynamic.module.provider.ContextProvider;
import dynamic.module.provider.LocalProvider;
import dynamic.module.provider.PreferLocalProvider;
import dynamic.module.provider.PreferRemoteProvider;
import dynamic.module.provider.RemoteOnlyProvider;

import java.util.Locale;

public abstract class AbstractDynamicLoader implements DynamicLoader {

    public static final String TAG = "AbstractInitializer";

    /**
     * These provider instances hold no state and are shared. getLoadExceptionBundle compares
     * getDefaultProvider() to LOCAL_PROVIDER by identity, so an override must return this same
     * instance for that check to match.
     */
    public static final ContextProvider LOCAL_PROVIDER = new LocalProvider();

    public static final ContextProvider REMOTE_ONLY_PROVIDER = new RemoteOnlyProvider();

    public static final ContextProvider PREFER_LOCAL_PROVIDER = new PreferLocalProvider();

    public static final ContextProvider DEFAULT_PROVIDER = new PreferRemoteProvider();

    /**
     * Cached module context, where null means not yet resolved, so getApplicationContext resolves
     * it again on its next call; volatile so other threads see the update.
     */
    public volatile Context dynamicContext;

    public volatile IInterface dynamicDelegate;

    public Context applicationContext;

    // Whether the creator class was loaded by an HMS class loader.
    private boolean isCreatorRemote(Context mainContext) {

        try {
            Class creatorClass = mainContext.getClassLoader().loadClass(getCreatorClassName());
            ClassLoader definingLoader = creatorClass.getClassLoader();
            if (definingLoader != null) {
                String classLoaderName = definingLoader.getClass().getName();
                return classLoaderName.contains("com.huawei.hms");
            }
        } catch (ClassNotFoundException e) {
            SafeLog.infoMessage(TAG, "isCreatorClassRemote ClassNotFoundException e: " + e);
        }
        return false;
    }

    // Falls back to the local context when forced or when the creator is not remote, provided a local module exists.
    private Context switchContext(Context newContext, boolean isForce) {

        // Worked case: with isForce false, a remote context whose creator class has a remote
        // defining loader is kept. With isForce true and a local version above zero, it is
        // replaced by the local context. A null or already local context skips the check.
        if (newContext != null && newContext != getLocalContext()) {
            boolean creatorRemote = isCreatorRemote(newContext);
            boolean localExisted = isLocalExisted();
            SafeLog.infoMessage(TAG,
                    String.format(Locale.ENGLISH, "%s -> isForce = %b, isCreatorClassRemote = %b, isLocalExisted = %b",
                            getModuleName(), isForce, creatorRemote, localExisted));
            if ((isForce || !creatorRemote) && localExisted) {
                newContext = getLocalContext();
                SafeLog.infoMessage(TAG,
                        String.format(Locale.ENGLISH,
                                "%s -> Force to switch the context of the dynamic module to the context of full sdk",
                                getModuleName()));
            }
        } else {
            SafeLog.infoMessage(TAG, String.format(Locale.ENGLISH,
                    "%s -> No need to switch because the context of the dynamic module is null or the context of full sdk",
                    getModuleName()));
        }
        SafeLog.infoMessage(TAG,
                String.format(Locale.ENGLISH, "%s -> The context of the dynamic module belongs to %s", getModuleName(),
                        newContext == null ? "NULL" : newContext == getLocalContext() ? "LOCAL" : "REMOTE"));
        // The result is cached even when null, so a failed resolution is retried on the next
        // getApplicationContext call.
        dynamicContext = newContext;
        return newContext;
    }

    @Override
    public Context getApplicationContext() {

        if (dynamicContext == null) {
            Context resolvedContext = getDefaultProvider().getContext(getLocalContext(), getModuleName());
            switchContext(resolvedContext, false);
        }
        return dynamicContext;
    }

    @Override
    public int getRemoteVersion() {
        try {
            return ModuleLoader.getRemoteVersion(getLocalContext(), getModuleName());
        } catch (ModuleLoader.LoadException e) {
            SafeLog.infoMessage(TAG, "getRemoteVersion DynamicModule.LoadingException e: " + e);
        }
        // -1 means the remote version could not be read, so isRemoteExisted reports false.
        return -1;
    }

    @Override
    public IInterface getDynamicDelegate() {
        if (dynamicDelegate != null) {
            return dynamicDelegate;
        }

        Context context = getApplicationContext();
        if (context == null) {
            return null;
        }

        ClassLoader classLoader = context.getClassLoader();

        try {
            Class cls = classLoader.loadClass(getCreatorClassName());
            // The creator class needs a public no-argument constructor and must be an IBinder,
            // which createDelegate turns into the module interface.
            dynamicDelegate = createDelegate((IBinder) cls.newInstance());
        } catch (Exception e) {
            SafeLog.infoMessage(TAG, "getDynamicDelegate Exception e: " + e);
            // On any failure, the context is forced to the local one if a local module exists, yet
            // this call still returns the current, possibly null, delegate. The next call builds
            // from the new context.
            switchContext(context, true);
        }

        return dynamicDelegate;
    }

    @Override
    public void setApplicationContext(Context applicationContext) {
        if (applicationContext == null) {
            throw new IllegalArgumentException("applicationContext can't be null");
        }
        // Keeps the application-wide context rather than a short-lived one, and falls back to the
        // given context when it has none.
        Context appContext = applicationContext.getApplicationContext();
        if (appContext == null) {
            appContext = applicationContext;
        }
        this.applicationContext = appContext;
    }

    @Override
    public int getLocalVersion() {
        return ModuleLoader.getLocalVersion(getLocalContext(), getModuleName());
    }

    @Override
    public boolean switchToLocal() {
        SafeLog.infoMessage(TAG,
                String.format(Locale.ENGLISH, "%s -> Something wrong, need to switch context, current is %s",
                        getModuleName(), dynamicContext == null ? "NULL" : dynamicContext == getLocalContext() ? "LOCAL" : "REMOTE"));

        // false means no switch happened, because no local module is present or the local context
        // is already in use.
        if (!isLocalExisted() || dynamicContext == getLocalContext()) {
            return false;
        }

        dynamicContext = getLocalContext();
        // Clearing the delegate makes getDynamicDelegate rebuild it from the local class loader.
        dynamicDelegate = null;
        SafeLog.infoMessage(TAG, String.format(Locale.ENGLISH, "%s -> Switch the context of the dynamic module to %s",
                getModuleName(), "LOCAL"));

        return true;
    }

    @Override
    public boolean isLocalExisted() {
        return getLocalVersion() > 0;
    }

    @Override
    public boolean isRemoteExisted() {
        return getRemoteVersion() > 0;
    }

    @Override
    public synchronized Bundle getLoadExceptionBundle() {
        // There is no bundle when a context is already resolved or when only the local context is
        // used, since no remote load takes place.
        if (dynamicContext != null || getDefaultProvider() == LOCAL_PROVIDER) {
            return null;
        }

        // This call resolves and caches the context, and only if it still yields null is the load
        // repeated below to capture the failure details.
        if (getApplicationContext() != null) {
            return null;
        }

        try {
            // The load runs only for its exception: the returned context is discarded, and a
            // successful load yields null.
            ModuleLoader.load(getLocalContext(), ModuleLoader.DEFAULT_POLICY, getModuleName()).getModuleContext();
        } catch (ModuleLoader.LoadException e) {
            SafeLog.infoMessage(TAG, "getLoadExceptionBundle DynamicModule.LoadingException e: " + e);
            return e.getBundle();
        }
        return null;
    }

    @Override
    public boolean isDelegateLoaded() {
        return getDynamicDelegate() != null;
    }

    public Context getLocalContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("initial must be called first");
        }
        return applicationContext;
    }

    public ContextProvider getDefaultProvider() {
        return DEFAULT_PROVIDER;
    }

    @Override
    public void release() {
        clearDynamicContext();
        clearDynamicDelegate();
    }

    public void clearDynamicContext() {
        dynamicContext = null;
    }

    public void clearDynamicDelegate() {
        dynamicDelegate = null;
    }

    public abstract IInterface createDelegate(IBinder binder) throws Exception;

    public abstract String getModuleName();

    public abstract int getModuleVersion();

    public abstract String getCreatorClassName();
}
