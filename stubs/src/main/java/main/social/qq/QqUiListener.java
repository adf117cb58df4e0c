// Stand-in for Tencent's QQ open SDK (not served): the share result listener.
package main.social.qq;

public interface QqUiListener {
    void onComplete(Object result);

    void onError(QqUiError error);

    void onCancel();

    void onWarning(int code);
}
