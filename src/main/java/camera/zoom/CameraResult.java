/*
 * Outcome of a camera request: a status string, an optional message and an optional data object.
 * Each static factory builds a new instance. success() gives STATUS_SUCCESS with no message or
 * data, and ofStatus gives the chosen status with both left null.
 */
package camera.zoom;

/**
 *  检测结果的封装
 */
public class CameraResult {

    public static final String STATUS_ZOOM_NOT_SUPPORT = "ZOOM_NOT_SUPPORT";

    public static final String STATUS_SUCCESS = "SUCCESS";

    public String status;
    public Object data;
    public String message;

    public static final CameraResult ofStatus(String status) {
        return create(status, null, null);
    }

    public static final CameraResult ofStatusMessage(String status, String message) {
        return create(status, message, null);
    }

    /**
     * Arguments are status, message, data, in that order; ofStatusMessage passes null for data.
     */
    public static final CameraResult create(String status, String message, Object data) {
        CameraResult result = new CameraResult();
        result.setStatus(status);
        result.setMessage(message);
        result.setData(data);

        return result;
    }

    public static final CameraResult success() {
        CameraResult result = new CameraResult();
        result.setStatus(STATUS_SUCCESS);
        result.setMessage(null);
        result.setData(null);

        return result;
    }


    public String getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
