// Stand-in for the ML kit core's exception: a message with the kit's error code.
package vision.camera;

public class MLException extends Exception {
    private final int errCode;

    public MLException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
