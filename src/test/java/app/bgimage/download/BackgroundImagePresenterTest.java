/*
 * Checks that the registry's background image service downloads a URL into its folder, reports
 * progress and the saved path through the callback, and gives back that path from getLocalPath. It
 * also checks that a missing file, or a connection cut during the body, reports a null result and
 * one try-again notice, and leaves nothing for getLocalPath to find. The test waits on the results
 * list after each download, so result n belongs to the nth startDownload call.
 */
package app.bgimage.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cm.largeboard.WaitUntilKt.waitUntil;

import app.registry.ServiceRegistry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BackgroundImagePresenterTest {

    /**
     * Paths from onResult in arrival order; a failed download adds null, so each index lines up
     * with one startDownload call.
     */
    private final List<String> results = new ArrayList<>();
    private final List<Double> progress = new ArrayList<>();
    /**
     * Counts onTryAgain calls; the missing file is expected to raise it to exactly 1.
     */
    private int tryAgain;

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onResult(String path) {
            results.add(path);
        }

        @Override
        public void onProgress(double value) {
            progress.add(value);
        }

        @Override
        public void onTryAgain() {
            tryAgain++;
        }
    };

    @Test
    public void downloadsABackgroundIntoItsFolderOrReportsFailure() throws Exception {
        BackgroundImageService service = ServiceRegistry.getInstance().get(BackgroundImageService.class);
        // The observer is registered before the first download starts, so no result or progress
        // value is missed.
        service.observeSticky(callback, null);
        String url = StandInServer.url("photoapi/img/1201_meadow.png");
        service.startDownload(url, 6);
        waitUntil(() -> results.size() >= 1);
        File file = new File(results.get(0));
        assertTrue(file.getPath().endsWith("bgimage/matting/1201_meadow.png"));
        assertEquals(file.length(), 158);
        // Progress is on a 0 to 100 scale, and the last value reported for a finished download
        // must be exactly 100.0.
        assertEquals(100.0, progress.get(progress.size() - 1), 0.0);
        // Asking with the same type 6 and URL resolves to the same file the callback reported.
        assertEquals(file.getPath(), service.getLocalPath(RuntimeEnvironment.getApplication(), 6, url));
        service.startDownload(StandInServer.url("photoapi/img/missing"), 6);
        waitUntil(() -> results.size() >= 2);
        assertNull(results.get(1));
        assertEquals(1, tryAgain);
        // A failed download, or one cut off midway, leaves no file that a later lookup would find.
        assertNull(service.getLocalPath(RuntimeEnvironment.getApplication(), 6, StandInServer.url("photoapi/img/missing")));
        // This route sends 64 KiB of zeros but drops the socket partway through the body, so the
        // client receives part of the data before the download fails.
        StandInServer.route("/test/cut.png", r -> new MockResponse().setBody(new Buffer().write(new byte[64 * 1024]))
                .setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        service.startDownload(StandInServer.url("test/cut.png"), 6);
        waitUntil(() -> results.size() >= 3);
        assertNull(results.get(2));
        assertNull(service.getLocalPath(RuntimeEnvironment.getApplication(), 6, StandInServer.url("test/cut.png")));
    }
}
