/*
 * Handles camera requests for a LensEngine. A ZoomRequest reads the engine camera's parameters,
 * changes the zoom and writes them back with setParameters. Any other request is answered with
 * success and leaves the camera untouched.
 */
package camera.lens;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

import sdk.ml.kit.shared.core.log.SafeLog;

import vision.camera.RequestListener;
import vision.camera.LensEngine;

import camera.zoom.CameraResult;
import camera.zoom.Request;
import camera.zoom.ZoomRequest;

/**
 * 配置相机缩放参数
 */
public class ZoomAnalyzer implements RequestListener {

    public static final String TAG = "LensAnalyzerMonitor";
    public LensEngine lensEngine;

    public ZoomAnalyzer(LensEngine lensEngine) {
        this.lensEngine = lensEngine;
    }


    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public CameraResult analyze(Request request) {

        // 配置相机缩放参数
        if (request instanceof ZoomRequest) {
            Camera camera = lensEngine.getCamera();
            Camera.Parameters params = camera.getParameters();
            // Devices without zoom get the ZOOM_NOT_SUPPORT status, and the camera is not changed.
            if (!params.isZoomSupported()) {
                SafeLog.warnMessage(TAG, "Zoom is not supported on this device");
                return CameraResult.ofStatus(CameraResult.STATUS_ZOOM_NOT_SUPPORT);
            }
            int zoomLevel = ((ZoomRequest) request).zoomLevel;
            int maxZoomLevel = params.getMaxZoom();
            // Only the upper bound is capped: with a maximum of 30, a request for 50 sets 30.
            if (zoomLevel > maxZoomLevel) {
                zoomLevel = maxZoomLevel;
            }
            params.setZoom(zoomLevel);
            camera.setParameters(params);
        }

        return CameraResult.success();
    }

}
