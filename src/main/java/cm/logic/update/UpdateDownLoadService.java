/*
 * Downloads an update package on a worker thread, opens the system installer on it, and then
 * stops. onStartCommand reads the url from the start intent and runs fetch off the main thread. It
 * then posts back to the main looper to call install and stopSelf with this start's id. fetch
 * streams the response into a fixed file in the cache, reporting progress as it goes. install
 * exposes that file to the installer through the FileProvider authority.
 */
package cm.logic.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.config.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the package named by the extra "downloadUrl" in the background and hands it to the
 * installer, then stops.
 */
public class UpdateDownLoadService extends Service {

    /** Told the part downloaded so far, from 0 to 1. */
    public interface Progress {
        void onProgress(float progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent == null ? null : intent.getStringExtra("downloadUrl");
        // With no intent or no url there is nothing to download, so this start request ends at
        // once.
        if (url == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(() -> {
            // This progress callback ignores every update, because only the finished file matters
            // on this path.
            File apk = fetch(this, url, progress -> { });
            // Posting to the main looper means install and stopSelf run on the main thread, not on
            // the download thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (apk != null) {
                    install(this, apk);
                }
                // stopSelf with this startId stops the service only if no later start request has
                // arrived. A newer download therefore keeps the service running.
                stopSelf(startId);
            });
        }, "update-download").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The downloaded file in the cache's update folder, or null when the download failed. */
    public static File fetch(Context context, String url, Progress progress) {
        File dir = new File(context.getCacheDir(), "update");
        // Every download writes to the same file name, so each new one replaces the package before
        // it.
        File apk = new File(dir, "update.apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            dir.mkdirs();
            // contentLength is -1 when the server sends no length, and then every update inside
            // the loop reports 0. Example: a 20480-byte body read in 8192-byte chunks reports 0.4,
            // 0.8 and 1.0, then the final 1 below.
            long total = response.body().contentLength();
            long read = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    read += n;
                    progress.onProgress(total > 0 ? read / (float) total : 0f);
                }
            }
            // The value 1 is sent again here, so on success the listener gets 1 even when the
            // length was unknown.
            progress.onProgress(1f);
            return apk;
        } catch (Exception e) {
            // Any failure here returns null: the request, a non-success status, a missing body or
            // the file write. The caller then skips install.
            return null;
        }
    }

    /** Opens the package installer on apk. */
    public static void install(Context context, File apk) {
        // getUriForFile throws if the file is not under a path that this authority exposes. The
        // read grant lets the installer open the content uri. NEW_TASK is needed because the
        // context here is a service, not an activity.
        Uri uri = FileProvider.getUriForFile(context, AppConstants.FILE_PROVIDER_AUTHORITY, apk);
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
