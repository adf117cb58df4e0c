/*
 * Serves image segmentation through one shared instance that holds the application context, a
 * native segmenter and a one-thread executor. init() registers the model name, reads model buffers
 * from assets and loads them. detect() checks its arguments, queues a usage task, runs the native
 * segmenter on the calling thread and schedules a TaskDrainer that passes queued tasks to
 * ModelManager.report() in order. destroy() unregisters the name, unloads the model and stops the
 * executor. A failure in any of these three calls reaches the caller as a RemoteException that
 * carries the message.
 */
package app.prinolia;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.RemoteException;

import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.mlkit.imgseg.HMSNativateImageSegmentation;

import app.gartavik.remote.IImageSegmentationDecoder;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import sdk.ml.core.model.service.api.ModelManager;
import sdk.ml.core.model.service.api.ModelTask;
import sdk.ml.kit.shared.core.log.SafeLog;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide singleton. init() loads the models and creates the drain executor, detect() segments one
 * frame on the caller's thread and queues a report task, and destroy() unloads the model and stops
 * the executor.
 */
public final class ImageSegmentationImpl extends IImageSegmentationDecoder.Stub {
    public static String PROCESS_ERROR_PREFIX = "ProcessImage failed ";

    /**
     * Created once, when the class loads; getInstance() and ImageSegmentationService.getDecoder()
     * return this same object, so every client shares its context, native segmenter, task list and
     * executor.
     */
    public static volatile ImageSegmentationImpl INSTANCE = new ImageSegmentationImpl();
    public Context context;
    /**
     * Assigned in init() before any model buffer is read, so it can be set even when init() later
     * throws; detect() and destroy() refuse to run while it is null.
     */
    public HMSNativateImageSegmentation segmentation;
    /**
     * Synchronized because detect() adds on the caller's thread while TaskDrainer reads and removes on
     * the executor thread.
     */
    public List<ModelTask> pendingTasks = Collections.synchronizedList(new ArrayList());
    /**
     * One core thread, one maximum thread and an unbounded queue, so drainers run one at a time in
     * the order they were submitted; stays null until init() reaches the line that creates it.
     */
    public ThreadPoolExecutor executor;

    public static ImageSegmentationImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public final int init(ObjectWrapper wrappedContext, ImageSegmentationOptionsParcel options) throws RemoteException {
        // detect() later builds its report task from this context, so init() must run before detect().
        this.context = (Context) wrappedContext.unwrap();
        final ModelManager modelManager = ModelManager.getInstance();
        final String modelName = "MLKitGartaVik";
        // Called with the same model name that destroy() passes to unregister().
        modelManager.register(modelName);
        int loaded;
        try {
            HMSNativateImageSegmentation nativeSegmentation = new HMSNativateImageSegmentation(this.context);
            this.segmentation = nativeSegmentation;
            final int modelType = options.V0;
            final AssetManager assetManager = this.context.getAssets();
            boolean isMatting = options.W0;
            String modelPath = "model/ml_gartavik_1c.om";
            loaded = 1;
            // A modelType of 1 selects the second model file and turns matting off, whatever the
            // options asked; any other value keeps the first file and the caller's matting flag.
            if (modelType == 1) {
                modelPath = "model/ml_gartavik_10c.om";
                isMatting = false;
            }
            ByteBuffer byteBuffer = HMSNativateImageSegmentation.b(nativeSegmentation.a, modelPath);
            // The matting buffer is read and passed to loadModel for every model type, even when
            // matting is off.
            ByteBuffer mattingByteBuffer = HMSNativateImageSegmentation.b(nativeSegmentation.a, "model/ml_gartavik_matting.om");
            // A null main buffer skips loadModel and makes init() return -1, but the executor below
            // is still created.
            if (byteBuffer == null) {
                loaded = 0;
            } else {
                SafeLog.infoMessage("HMSNativate", "isMatting = " + isMatting);
                // The loadModel result is kept on the native object so destroy() can hand the same
                // value to unloadModel; the matting flag is passed as the int 1 or 0.
                nativeSegmentation.c = nativeSegmentation.loadModel(assetManager, byteBuffer, mattingByteBuffer,
                        nativeSegmentation.b, modelType, isMatting ? 1 : 0);
            }

            this.executor = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        } catch (RuntimeException e) {
            SafeLog.errorMessage("PrinoLiaImpl", "Initialize failed " + e.getMessage());
            // Both catch branches log and rethrow the message as a RemoteException; fields
            // assigned before the failure, such as context and segmentation, keep their new
            // values.
            throw new RemoteException("Initialize failed: " + e.getMessage());
        } catch (Exception e) {
            SafeLog.errorMessage("PrinoLiaImpl", "Initialize failed " + e.getMessage());
            throw new RemoteException("Initialize failed: " + e.getMessage());
        }

        // -1 means the main model buffer was null and loadModel never ran; 0 means loadModel was
        // called.
        if (loaded == 0) {
            return -1;
        }
        return 0;
    }

    @Override
    public final ImageSegmentationDetectorParcel detect(Bundle options, ImageSegmentationDetectorFrameParcel frame, ImageSegmentationOptionsParcel parcel) throws RemoteException {

        try {
            // The RemoteExceptions thrown here for missing arguments are caught below and rethrown
            // with the ProcessImage prefix, so callers see the message wrapped once more.
            if (options == null) {

                throw new RemoteException("Argument:bundle must be mandatory");
            } else if (frame == null) {

                throw new RemoteException("Argument:frame must be mandatory");
            } else {

                // The usage task is queued before segmentation runs, so a call that then fails
                // leaves its task in the list until a later successful call schedules a drainer.
                ModelTask task = ModelManager.getInstance().newTask(this.context, options).setName("MLKitGartaVik").setApi("MLKitGartaVik").buildForVersion("2.0.4.300");
                this.pendingTasks.add(task);
                int accuracy;
                if (parcel.W0) {

                    accuracy = 1;
                } else {

                    accuracy = 0;
                }

                int model = parcel.V0;
                int scaleType = parcel.X0;
                int isMultiple = parcel.Z0;
                // Kept per call, so concurrent frames each pass their own time type.
                int timeType;
                if (frame.c1 != null) {
                    timeType = 1;
                } else {
                    timeType = 0;
                }

                SafeLog.infoMessage("GartaVik_PrinoLiaImpl", "accuracy:" + accuracy + ",model:" + model + ",timeType:" + timeType);
                if (this.segmentation == null) {

                    throw new RemoteException("Argument:HMSNativateImageSegmentation must be mandatory");
                } else {

                    ImageSegmentationDetectorParcel imageSegmentationDetectorParcel = this.segmentation.a(frame, accuracy, model, scaleType, timeType, isMultiple);
                    if (imageSegmentationDetectorParcel == null) {

                        throw new RemoteException("imageSliceDecteorParcel is null");
                    } else {

                        // Read once into a local so the null check and execute() use the same
                        // reference; before init() has created the executor, no drainer is
                        // scheduled and tasks stay queued.
                        ThreadPoolExecutor currentExecutor = this.executor;
                        if (currentExecutor != null) {
                            // Each successful call submits its own drainer; the drainers run back
                            // to back on the single thread, and one that finds the list already
                            // empty returns at once.
                            currentExecutor.execute(new TaskDrainer(this));
                        }

                        return imageSegmentationDetectorParcel;
                    }
                }
            }
        } catch (Exception e) {
            SafeLog.errorMessage("PrinoLiaImpl", PROCESS_ERROR_PREFIX + e.getMessage());
            throw new RemoteException(PROCESS_ERROR_PREFIX + e.getMessage());
        }
    }

    @Override
    public final int destroy() throws RemoteException {
        try {
            final ModelManager modelManager = ModelManager.getInstance();
            final String modelName = "MLKitGartaVik";
            // Counterpart of the register() call in init().
            modelManager.unregister(modelName);
            // Fails when init() never created the native object.
            if (this.segmentation == null) {
                throw new RemoteException("Argument:HMSNativateImageSegmentation must be mandatory");
            } else {
                final HMSNativateImageSegmentation hmsNativateImageSegmentation = this.segmentation;
                hmsNativateImageSegmentation.unloadModel(hmsNativateImageSegmentation.c);
                // Only the context is cleared; segmentation and executor keep their references.
                this.context = null;
                if (this.executor != null) {
                    ThreadPoolExecutor runningExecutor = this.executor;
                    // shutdownNow() discards drainers still waiting in the queue; a drainer
                    // already looping stops at its next isShutdown() check and clears the pending
                    // tasks without reporting them.
                    runningExecutor.shutdownNow();
                }

                return 0;
            }
        } catch (RuntimeException e) {
            throw new RemoteException(e.getMessage());
        } catch (Exception e) {
            throw new RemoteException(e.getMessage());
        }
    }

    /**
     * Reports the queued tasks one by one until the queue is empty or the executor shuts down.
     */
    public static final class TaskDrainer implements Runnable {
        public final ImageSegmentationImpl impl;

        public TaskDrainer(ImageSegmentationImpl impl) {
            this.impl = impl;
        }

        @Override
        public final void run() {
            // The head task is reported first and removed only afterwards, so it stays in the list
            // while report() runs; tasks that detect() adds in the meantime are picked up by the
            // same loop.
            while(getPendingTasks(impl).size() > 0) {
                if (getExecutor(impl).isShutdown()) {
                    getPendingTasks(impl).clear();
                    return;
                }
                ModelTask task = getPendingTasks(impl).get(0);
                ModelManager.getInstance().report(task);
                getPendingTasks(impl).remove(task);
            }
        }
    }

    public static List<ModelTask> getPendingTasks(ImageSegmentationImpl impl) {
        return impl.pendingTasks;
    }

    public static ThreadPoolExecutor getExecutor(ImageSegmentationImpl impl) {
        return impl.executor;
    }
}
