// Stand-in for TuSDK's camera options (TuSDK is not served): keeps the settings that the stand-in
// camera uses (component class, layout, save to album) and takes the rest without effect.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;

public class TuCameraOption {
    public boolean enableFaceDetection;
    Class<? extends TuCameraFragment> componentClazz = TuCameraFragment.class;
    int rootViewLayoutId;
    boolean saveToAlbum;

    public void setComponentClazz(Class<? extends TuCameraFragment> clazz) {
        componentClazz = clazz;
    }

    public void setRootViewLayoutId(int layoutId) {
        rootViewLayoutId = layoutId;
    }

    public void setSaveToAlbum(boolean save) {
        saveToAlbum = save;
    }

    public void setAvPostion(CameraConfigs.CameraFacing facing) {
    }

    public void setDisplayAlbumPoster(boolean value) {
    }

    public void setEnableFilters(boolean value) {
    }

    public void setShowFilterDefault(boolean value) {
    }

    public void setEnableFilterConfig(boolean value) {
    }

    public void setSaveLastFilter(boolean value) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean value) {
    }

    public void setEnableFiltersHistory(boolean value) {
    }

    public void setEnableOnlineFilter(boolean value) {
    }

    public void setDisplayFiltersSubtitles(boolean value) {
    }

    public void setFocusTouchViewId(int id) {
    }

    public void setDisableCaptureSound(boolean value) {
    }

    public void setEnableCaptureWithVolumeKeys(Boolean value) {
    }

    public void setEnableLongTouchCapture(boolean value) {
    }

    public void setPreviewEffectScale(float scale) {
    }

    public void setEnablePreview(boolean value) {
    }

    /** A new camera screen of the component class, set up with these options. */
    public TuCameraFragment fragment() {
        try {
            TuCameraFragment fragment = componentClazz.getDeclaredConstructor().newInstance();
            fragment.option = this;
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
