// Stand-in for the rewarded-video ad SDK (an ad service that is not rebuilt here): it shows
// nothing and answers "not rewarded", unless a test's own call has set the next answer.
package stubs.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class RewardAdSdk {

    /** Told once the ad has closed, and whether the user earned the reward. */
    public interface Listener {
        void onClosed(boolean rewarded);
    }

    private static boolean nextRewarded;

    private RewardAdSdk() {
    }

    /** Sets the answer of the next ad only. */
    public static synchronized void setNextRewarded(boolean rewarded) {
        nextRewarded = rewarded;
    }

    /** Answers on the main thread, as an ad closing would. */
    public static void show(Activity activity, String adKey, Listener listener) {
        boolean rewarded;
        synchronized (RewardAdSdk.class) {
            rewarded = nextRewarded;
            nextRewarded = false;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onClosed(rewarded));
    }
}
