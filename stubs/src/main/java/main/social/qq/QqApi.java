// Stand-in for Tencent's QQ open SDK (not served). shareToQq hands the image share to the QQ app
// when it is installed (package com.tencent.mobileqq, which a test may install through the
// package manager) and answers complete; without it the listener hears "not installed". As with
// the SDK, the answer comes on the main thread after the share hand-off, not inside the call.
package main.social.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class QqApi {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private QqApi(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static QqApi createInstance(String appId, Context context) {
        return new QqApi(appId, context);
    }

    private static void later(Runnable answer) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> main.post(answer));
    }

    public void shareToQq(Activity activity, Bundle params, QqUiListener listener) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            later(() -> listener.onError(new QqUiError(ERROR_NOT_INSTALLED, "QQ未安装", "您还没安装QQ客户端")));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.getString("imageLocalUrl"))))
                .putExtra("app_id", appId).putExtra("app_name", params.getString("appName"));
        activity.runOnUiThread(() -> activity.startActivity(intent));
        later(() -> listener.onComplete(params));
    }
}
