/*
 * Mutable holder for the camera request read by CameraLensSelector. It carries the preferred
 * preview size, the flash and focus mode names, a frame rate in whole frames per second, and a
 * facing value compared against Camera.CameraInfo.facing. Flash and focus modes left null are not
 * applied.
 */
package camera.lens;

import android.util.Size;

/**
 *
 * 相机参数配置
 */
public class LensConfig {

    public Size previewSize;
    public String flashMode;
    public String focusMode;
    public int fps;
    public int facing;

    public Size getPreviewSize() {
        return previewSize;
    }

    public String getFlashMode() {
        return flashMode;
    }

    public String getFocusMode() {
        return focusMode;
    }

    public int getFps() {
        return fps;
    }

    public int getFacing() {
        return facing;
    }

    public void setPreviewSize(Size previewSize) {
        this.previewSize = previewSize;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public void setFocusMode(String focusMode) {
        this.focusMode = focusMode;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }
}
