// Stand-in for the cm base library's download module: fetches a file in the background and tells
// its progress, a fraction from 0 to 1, on the main thread; the finished package goes to the
// installer.
package base.app.update;

import app.scheduler.api.Tag;

public interface DownloadService extends Tag {
    void download(String url, Listener listener);

    interface Listener {
        void onProgress(float progress);
    }
}
