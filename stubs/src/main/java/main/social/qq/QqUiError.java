// Stand-in for Tencent's QQ open SDK (not served): a failed call's code and texts.
package main.social.qq;

public class QqUiError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public QqUiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
