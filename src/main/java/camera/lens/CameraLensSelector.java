/*
 * Finds the first Android camera whose facing matches a LensConfig, opens it and configures it in
 * one pass, then returns it as a SelectedLens. select stores the context and config in fields and
 * reads the camera's Parameters once. The apply helpers read the config field and edit that same
 * Parameters object, and only the final setParameters call pushes these edits to the camera. The
 * display-orientation helper also sets the preview orientation on the camera directly and returns
 * the image rotation in quarter turns.
 */
package camera.lens;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import android.util.Size;

import sdk.ml.kit.shared.core.log.SafeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择合适的相机实例
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class CameraLensSelector implements LensSelector {

    public static final String TAG = "MLLensSelector";
    public LensConfig config;
    public Context context;

    /**
     * 遍历相机组  查找合适的相机实例
     */
    @Override
    public SelectedLens select(Context context, LensConfig config) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        // The helpers below read these fields, not the method arguments, so both must be assigned
        // before any apply call runs.
        this.context = context;
        this.config = config;

        Camera camera = null;
        int cameraId = -1;

        // 查找是否存在预期的相机
        int numberOfCameras = Camera.getNumberOfCameras();
        // Only the first camera whose facing matches is tried. If opening it throws, the loop
        // still stops and select returns null rather than trying a later match.
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == config.getFacing()) {
                cameraId = i;
                try {
                    camera = Camera.open(cameraId);
                } catch (RuntimeException e) {
                    SafeLog.errorMessage(TAG, "Camera open failed, " + e.getMessage());
                    camera = null;
                }
                break;
            }
        }
        // Null means either that no camera has the requested facing or that the open failed;
        // cameraId stays -1 only in the first case.
        if (cameraId == -1 || camera == null) {
            return null;
        }

        //选中某个组的相机 开始配置相机参数
        Camera.Parameters parameters = camera.getParameters();
        // Each helper edits this one Parameters object, and the camera sees none of these edits
        // until setParameters below.
        applyPreviewAndPictureSize(parameters);
        applyFpsRange(parameters);
        int rotation = applyDisplayOrientation(cameraId, camera, parameters);
        applyFocusMode(parameters);
        applyFlashMode(parameters);
        // Zoom is reset to level 0 and preview frames are requested in NV21 on every selection,
        // whatever the camera had before.
        parameters.setZoom(0);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);

        SelectedLens selectedLens = new SelectedLens();
        selectedLens.setCameraId(cameraId);
        selectedLens.setCamera(camera);
        // Rotation is in quarter turns, 0 to 3, as returned by applyDisplayOrientation.
        selectedLens.setRotation(rotation);

        return selectedLens;
    }


    /**
     * 闪光灯模式
     */
    private void applyFlashMode(Camera.Parameters parameters) {
        String previewFrameFlashMode = config.getFlashMode();
        List<String> supportFlashModes = parameters.getSupportedFlashModes();
        if (supportFlashModes == null) {
            supportFlashModes = new ArrayList<String>();
        }
        // The requested flash mode is applied only when it is non-null and listed as supported. A
        // null support list is treated as empty, so in that case the camera keeps its current
        // mode.
        if (previewFrameFlashMode != null && supportFlashModes.contains(previewFrameFlashMode)) {
            parameters.setFlashMode(previewFrameFlashMode);
        }
    }

    /**
     * 相机聚焦模式
     */
    private void applyFocusMode(Camera.Parameters parameters) {
        String previewFrameFocusMode = config.getFocusMode();
        List<String> supportFocusModes = parameters.getSupportedFocusModes();
        if (supportFocusModes == null) {
            supportFocusModes = new ArrayList<String>();
        }
        // Same rule as for the flash mode: an unset or unsupported focus mode leaves the camera's
        // focus mode unchanged.
        if (previewFrameFocusMode != null && supportFocusModes.contains(previewFrameFocusMode)) {
            parameters.setFocusMode(previewFrameFocusMode);
        }
    }

    /**
     * 预览帧率
     */
    private void applyFpsRange(Camera.Parameters parameters) {
        int preferPreviewFrameRate = config.getFps();
        List<int[]> supportedFpsRanges = parameters.getSupportedPreviewFpsRange();
        int[] selectedFps = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] fps : supportedFpsRanges) {
            // Once an exact match with score 0 is found, no range can beat it, so the scan stops.
            if (minDiff <= 0) {//差为0 说明有个相机帧率与期望的帧率相等  略过下面
                break;
            }

            // 遍历所有帧率找到与期望的帧率最近的值
            int preferFps = preferPreviewFrameRate * 1000;
            // Supported ranges are in frames per second times 1000, so the target was scaled the
            // same way. The score is the sum of both ends' distances from the target: for 30 fps
            // (30000), [15000, 30000] scores 15000 and [30000, 30000] scores 0. On ties the
            // earlier range wins because the comparison is strict.
            int diff = Math.abs(fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] - preferFps) +
                    Math.abs(fps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] - preferFps);
            if (diff < minDiff) {
                minDiff = diff;
                selectedFps = fps;
            }
        }

        // With an empty support list nothing is chosen, and the preview fps range stays as the
        // camera had it.
        if (selectedFps != null) {
            parameters.setPreviewFpsRange(selectedFps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    selectedFps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
    }

    /**
     * Works out how far the camera image must turn to look upright for the current screen
     * rotation. It sets the preview display orientation and stores the same angle as the picture
     * rotation, then returns that angle in quarter turns.
     */
    private int applyDisplayOrientation(int cameraId, Camera camera, Camera.Parameters parameters) {

        int previewOrientation;
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        Display display = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenAngle = display.getRotation();
        // Display rotation is 0 to 3 quarter turns, so degrees is 0, 90, 180 or 270.
        int degrees = screenAngle * 90;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        int result;
        int displayOrientation;
        if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
            // Example: a front sensor mounted at 270 with the screen at 0 gives result 270, and
            // the mirrored preview needs (360 - 270) % 360 = 90.
            result = (cameraInfo.orientation + degrees) % 360;
            // 前置相机的预览方向需镜像
            displayOrientation = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative before the modulo. Example: a back sensor at
            // 90 with the screen at 90 gives 0.
            result = (cameraInfo.orientation - degrees + 360) % 360;
            displayOrientation = result;
        }
        camera.setDisplayOrientation(displayOrientation);
        previewOrientation = result;
        // The unmirrored angle is what gets stored as the picture rotation and returned, not the
        // display angle.
        parameters.setRotation(previewOrientation);

        // 朝向是start_from_0的  即1: 90°  2: 180°
        return previewOrientation / 90;
    }

    /**
     * 配置相机预览和拍照尺寸
     */
    private void applyPreviewAndPictureSize(Camera.Parameters parameters) {
        Size previewSizeRequest = config.getPreviewSize();

        Camera.Size optimalPreviewSize = null;
        Camera.Size optimalPictureSize = null;
        int minDiff = Integer.MAX_VALUE;

        // Picks the preview size closest to the request, scored as the sum of the width and height
        // differences. Only preview sizes that have a picture size within 0.01 of the same aspect
        // ratio take part, and the matching picture size is paired with the winner.
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();

        // 预览Size
        for (Camera.Size previewSize : supportedPreviewSizes) {
            float previewAspectRatio = (float) previewSize.width / (float) previewSize.height;

            // 图片Size
            for (Camera.Size pictureSize : supportedPictureSizes) {
                float pictureAspectRatio = (float) pictureSize.width / (float) pictureSize.height;
                // Example: for a 1280x720 request, preview 1280x720 (1.778) pairs with picture
                // 1920x1080 (1.778) for a score of 0. For a given preview size the first matching
                // picture size in the list is kept, because later ones have the same score and the
                // comparison is strict.
                if (Math.abs(previewAspectRatio - pictureAspectRatio) < 0.01f) {
                    int diff = Math.abs(previewSize.width - previewSizeRequest.getWidth())
                            + Math.abs(previewSize.height - previewSizeRequest.getHeight());
                    if (diff < minDiff) {
                        optimalPreviewSize = previewSize;
                        optimalPictureSize = pictureSize;
                        minDiff = diff;
                    }
                }
            }
        }

        if (optimalPreviewSize != null) {
            parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
        } else {
            // 没有宽高比匹配的尺寸时 取最接近请求尺寸的预览尺寸
            minDiff = Integer.MAX_VALUE;
            // This fallback runs when no preview size has a same-ratio picture size. It takes the
            // closest preview size alone and leaves the picture size as the camera had it.
            for (Camera.Size previewSize : supportedPreviewSizes) {
                int diff = Math.abs(previewSize.width - previewSizeRequest.getWidth())
                        + Math.abs(previewSize.height - previewSizeRequest.getHeight());
                if (diff < minDiff) {
                    optimalPictureSize = null;
                    optimalPreviewSize = previewSize;
                    minDiff = diff;
                }
            }
            if (optimalPreviewSize != null) {
                parameters.setPreviewSize(optimalPreviewSize.width, optimalPreviewSize.height);
            }
        }
            // This is set only when the ratio-matched pass succeeded, since the fallback always
            // leaves the picture size null.
            if (optimalPictureSize != null) {
                parameters.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);
            }

    }
}
