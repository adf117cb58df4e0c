/*
 * Carries the requested zoom level, which ZoomAnalyzer caps at the camera's maximum.
 */
package camera.zoom;

/**
 * 缩放任务
 */
public final class ZoomRequest implements Request {

    public int zoomLevel;

    public ZoomRequest(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

}
