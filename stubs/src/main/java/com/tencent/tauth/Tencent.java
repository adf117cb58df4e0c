package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the QQ open SDK's entry point (not served on Maven Central). QQ counts as installed
 * when the device has its package; a share then completes when the image file it names exists,
 * else fails. Every answer comes later, on the main
 * thread, as the client's answer would.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, params.getString("imageLocalUrl"), listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        ArrayList<String> urls = params.getStringArrayList("imageUrl");
        send(activity, params, urls == null || urls.isEmpty() ? null : urls.get(0), listener);
    }

    /**
     * Runs answer on the main thread after the steps the caller has already posted there. A caller
     * off the main thread posts its next step only when its work returns, so the answer waits for
     * that thread to stop running first.
     */
    private static void later(Runnable answer) {
        Handler main = new Handler(Looper.getMainLooper());
        Thread caller = Thread.currentThread();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            main.post(() -> main.post(answer));
            return;
        }
        new Thread(() -> {
            while (caller.getState() == Thread.State.RUNNABLE) {
                Thread.yield();
            }
            main.post(answer);
        }).start();
    }

    private void send(Activity activity, Bundle params, String path, IUiListener listener) {
        if (!isQQInstalled(activity)) {
            later(() -> listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ未安装", "您还没安装QQ客户端")));
            return;
        }
        boolean exists = path != null && new File(path).exists();
        later(() -> {
            if (exists) {
                listener.onComplete(params);
            } else {
                listener.onError(new UiError(-2, "no image at " + path, appId));
            }
        });
    }
}
