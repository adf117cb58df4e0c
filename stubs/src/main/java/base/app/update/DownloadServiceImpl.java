// Stand-in for the cm base library's download module (see DownloadService), on OkHttp.
package base.app.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import app.registry.ServiceRegistry;
import cm.logic.update.UpdateDownLoadService;

public class DownloadServiceImpl implements DownloadService {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, Listener listener) {
        Context context = ServiceRegistry.getAppContext();
        new Thread(() -> {
            File apk = UpdateDownLoadService.fetch(context, url,
                    progress -> main.post(() -> listener.onProgress(progress)));
            if (apk != null) {
                main.post(() -> UpdateDownLoadService.install(context, apk));
            }
        }, "download").start();
    }
}
