package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's UI callback (not served on Maven Central).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
