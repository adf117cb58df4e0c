/*
 * Result of a lens selection: the opened camera, its index for Camera.getCameraInfo, and the image
 * rotation in quarter turns (0 to 3) as computed by CameraLensSelector.
 */
package camera.lens;

import android.hardware.Camera;

/**
 * 选中的相机实例的封装
 */
public class SelectedLens {

    public Camera camera;
    public int cameraId;
    public int rotation;

    public Camera getCamera() {
        return camera;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getRotation() {
        return rotation;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

}
