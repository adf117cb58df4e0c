package cm.largeboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cm.largeboard.main.money.alert.NewUserAlert;
import cm.largeboard.main.money.alert.TaskAlert;
import cm.logic.update.UpdateAppDialog;
import com.bramerel.app.main.dialog.HotGuideDialog;
import stubs.server.RewardCoinRoutes;

/** The start runner's walk through the joke feed, the coin alerts, withdraw and settings. */
final class CoinScreens {
    private CoinScreens() {
    }

    /**
     * Blocks until the condition holds, then lets the main looper run 100 ms of queued work.
     */
    static void waitFor(BooleanSupplier condition) {
        WaitUntilKt.waitUntil(condition::getAsBoolean);
        StartRunner.idle(100);
    }

    /** The last shown dialog of this type, or null. */
    static Dialog last(Class<? extends Dialog> type) {
        // Scans every dialog shown so far and keeps the last match, so a dialog shown later wins
        // over an earlier one of the same type.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                found = dialog;
            }
        }
        return found;
    }

    static void walk(Activity main) throws IOException {
        RecyclerView feed = main.findViewById(R.id.recycle_view);
        // The photo editor's hot guide shows over the main screen while the cloud config allows it.
        waitFor(() -> last(HotGuideDialog.class) != null);
        Dialog guide = last(HotGuideDialog.class);
        StartRunner.capture(main, guide, "03-main-hot-guide");
        guide.findViewById(R.id.iv_close).performClick();
        // Once the guide is closed, the new-user alert is awaited together with a non-empty feed.
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0
                && last(NewUserAlert.class) != null);
        Dialog newUser = last(NewUserAlert.class);
        StartRunner.capture(main, newUser, "10-main-feed-new-user");
        newUser.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> last(TaskAlert.class) != null);
        Dialog task = last(TaskAlert.class);
        StartRunner.capture(main, task, "11-main-task-alert");
        task.findViewById(R.id.iv_close).performClick();
        // The font-size control opens a dialog, taken as the latest one, and its huge option is
        // clicked; the 100 ms idle lets the larger text lay out before the capture.
        main.findViewById(R.id.tv_font_size).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_huge).performClick();
        StartRunner.idle(100);
        StartRunner.capture(main, null, "12-main-font-huge");
        main.findViewById(R.id.tv_withdraw).performClick();
        Activity withdraw = open(main);
        // The withdraw screen is captured only once its tier list has children.
        waitFor(() -> ((android.view.ViewGroup) withdraw.findViewById(R.id.layout_tiers)).getChildCount() > 0);
        StartRunner.capture(withdraw, null, "13-withdraw");
        // Settings is opened by a click on the main screen, not on the withdraw screen.
        main.findViewById(R.id.iv_setting).performClick();
        Activity settings = open(main);
        StartRunner.capture(settings, null, "14-settings");
        settings.findViewById(R.id.tv_about).performClick();
        StartRunner.capture(open(settings), null, "15-about");
        // Both the about click and the bind click come from settings, and each is followed by its
        // own open.
        settings.findViewById(R.id.tv_bind_wechat).performClick();
        StartRunner.capture(open(settings), null, "16-bind-wechat");
        RewardCoinRoutes.offerUpdate(2, "1.1.0", "更大的字\\n更稳的提现");
        // The update dialog is expected on this newly built main screen, which is built after the
        // update is offered.
        Activity again = Robolectric.buildActivity(cm.largeboard.main.MainActivity.class).setup().get();
        waitFor(() -> last(UpdateAppDialog.class) != null);
        Dialog update = last(UpdateAppDialog.class);
        StartRunner.capture(again, update, "17-update-dialog");
    }

    /** Builds the screen that from asked for last. */
    private static Activity open(Activity from) {
        // getNextStartedActivity removes the intent it returns. When nothing was started it
        // returns null, and the getComponent call below then throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The activity class is loaded from the intent's component name and gets the intent
            // itself; a class that cannot be loaded turns into an IllegalStateException.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            StartRunner.idle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
