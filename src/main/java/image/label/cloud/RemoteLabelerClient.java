/*
 * Holds the single process-wide gateway to a labeling module that is loaded at run time. start
 * gives the label loader a context and updates the module. detect checks that the module is ready,
 * initializes the delegate lazily once, and then forwards each frame to it. stop destroys the
 * delegate if it was initialized, clears the flag, and releases the loader. Except for
 * isModuleReady, every method is synchronized on the one instance, so calls coming from different
 * labelers run one at a time.
 */
package image.label.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.mobile.services.base.core.remote.RemoteImageLabelerDelegate;
import sdk.ml.kit.shared.core.log.SafeLog;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import app.module.lifecycle.DynamicModule;
import dynamic.module.DynamicLoader;
import dynamic.module.LoaderFactory;

import com.huawei.hms.ml.common.label.ImageLabelParcel;
import com.huawei.hms.ml.common.label.ImageLabelerFrameParcel;
import com.huawei.hms.ml.common.label.ImageLabelerOptionsParcel;

import java.util.ArrayList;
import java.util.List;

public class RemoteLabelerClient {

    public static final String TAG = "remoteOnDeviceImgLabel";

    /**
     * error code for remote ml
     */
    public static final int ERROR_CODE = -1;

    /**
     * Shared by every caller. Once it is true, later detect calls skip init until stop clears it.
     */
    public boolean initialized = false;

    private RemoteLabelerClient() {
    }

    /**
     * The holder class creates the instance on first use, so every caller gets the same object and
     * the same initialized flag.
     */
    public static RemoteLabelerClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void updateModule(Context context) {
        DynamicModule.getInstance().update(context, LoaderFactory.getLabelLoader());
    }

    public synchronized void destroy() {
        final DynamicLoader loader = LoaderFactory.getLabelLoader();
        final IInterface labelApi = loader.getDynamicDelegate();
        // With no loaded delegate there is nothing to destroy, and an exception thrown during
        // destroy is only logged.
        if (labelApi == null) {
            return;
        }
        try {
            RemoteImageLabelerDelegate api = (RemoteImageLabelerDelegate) labelApi;
            api.destroy();
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "destroy Exception e: " + e);
        }
    }

    public synchronized List<ImageLabelParcel> detect(Context context, Bundle bundle, ImageLabelerFrameParcel parcel, ImageLabelerOptionsParcel optionsParcel) {
        final List<ImageLabelParcel> labels = new ArrayList<>();
        if (!isModuleReady(context)) {
            return labels;
        }
        // Init runs only on the first detect after startup or after stop, using that call's
        // options parcel. Any code of zero or more counts as success here, so a code of 1 also
        // sets the flag, whereas initRemote on its own sets it only for 0.
        if (!initialized) {
            int initCode = initRemote(context, optionsParcel);
            if (initCode >= 0) {
                initialized = true;
            }
        }
        if (!initialized) {
            return labels;
        }
        final DynamicLoader loader = LoaderFactory.getLabelLoader();
        final IInterface labelApi = loader.getDynamicDelegate();
        // Every failure path returns the empty list instead of null or an exception.
        if (labelApi == null) {
            return labels;
        }
        try {
            RemoteImageLabelerDelegate labeler = (RemoteImageLabelerDelegate) labelApi;
            return labeler.detect(bundle, parcel, optionsParcel);
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "detect Exception e: " + e);
            return labels;
        }
    }

    public synchronized int initRemote(Context context, ImageLabelerOptionsParcel parcel) {
        final DynamicLoader loader = LoaderFactory.getLabelLoader();
        final IInterface labelApi = loader.getDynamicDelegate();
        if (labelApi == null) {
            return ERROR_CODE;
        }
        try {
            // The delegate is initialized with the loader's application context, wrapped, not with
            // the context passed to this method.
            final ObjectWrapper wrapper = ObjectWrapper.wrap(loader.getApplicationContext());
            RemoteImageLabelerDelegate labeler = (RemoteImageLabelerDelegate) labelApi;
            int resultCode = labeler.init(wrapper, parcel);
            if (resultCode == 0) {
                initialized = true;
            }
            return resultCode;
        } catch (Exception e) {
            SafeLog.errorMessage(TAG, "initialize Exception e: " + e);
            return ERROR_CODE;
        }
    }

    public boolean isModuleReady(Context context) {
        // check whether remote resource is ready or not
        return DynamicModule.getInstance().check(context, LoaderFactory.getLabelLoader());
    }

    public synchronized void start(Context context) {
        // set context which is used to get remote resource
        LoaderFactory.getLabelLoader().setApplicationContext(context);
        updateModule(context);
    }

    public synchronized void stop(Context context) {
        // The delegate is destroyed first, while the loader still supplies it, before the loader
        // is released below.
        if (initialized) {
            // destroy the remote labeler
            destroy();
            initialized = false;
        }
        // recall the remote resource
        DynamicModule.getInstance().initialize(context);
        LoaderFactory.getLabelLoader().release();
    }

    public static final class InstanceHolder {
        public static final RemoteLabelerClient INSTANCE = new RemoteLabelerClient();
    }
}
