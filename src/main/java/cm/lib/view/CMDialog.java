/*
 * Dialog bound to an AppCompatActivity's lifecycle. show, showSized and dismiss act only while
 * that lifecycle is at least CREATED, and they catch exceptions thrown by the window calls. show
 * also registers the dialog as a lifecycle observer, so a dialog still showing is closed when the
 * owner reaches ON_DESTROY. onCreate installs a key listener that ignores keys for 500 ms after
 * creation, then cancels on back-key release while the cancelable field is true. setCancelable
 * keeps that field in step with the Dialog's own flag.
 */
package cm.lib.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cm.lib.R;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import lib.common.utils.DisplayUtils;

public class CMDialog extends Dialog implements LifecycleEventObserver {
    /**
     * Set to null by every call to dismiss, so it cannot be relied on after the dialog has been
     * dismissed once. lifecycle is kept.
     */
    public AppCompatActivity owner;
    public Lifecycle lifecycle;

    /**
     * Mirrors the value last given to setCancelable, and the key listener reads it.
     */
    public boolean cancelable = true;

    public CMDialog(AppCompatActivity owner) {
        super(owner, R.style.DialogTheme);
        bindOwner(owner);
    }

    public CMDialog(AppCompatActivity owner, int themeResId) {
        super(owner, themeResId);
        bindOwner(owner);
    }

    /**
     * The Lifecycle is captured once here, so owner must not be null at construction.
     */
    private void bindOwner(AppCompatActivity owner) {
        this.owner = owner;
        this.lifecycle = owner.getLifecycle();
    }

    @Override
    public void dismiss() {
        try {
            // isAtLeast(CREATED) is true for CREATED, STARTED and RESUMED, and false for
            // INITIALIZED and DESTROYED.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether the dismissal happened, was skipped by the state check, or threw.
            owner = null;
        }
    }

    /**
     * Unlike show, this does not register the dialog as a lifecycle observer, so owner destruction
     * does not close a dialog opened this way.
     */
    public void showSized(boolean fullWidth, boolean fullHeight) {
        try {
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                super.show();
                if (fullWidth || fullHeight) {
                    // The attributes are changed after super.show() and reapplied with
                    // setAttributes to resize the window that is now showing.
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    if (fullWidth) {
                        params.width = DisplayUtils.getScreenWidth(getContext());
                    }
                    if (fullHeight) {
                        params.height = DisplayUtils.getScreenHeight(getContext());
                    }
                    getWindow().setAttributes(params);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 忽略弹框创建后 500ms 内的按键
        final long showTime = System.currentTimeMillis();
        setOnKeyListener((dialog, keyCode, event) -> {
            if (System.currentTimeMillis() - showTime < 500) {
                // Returning false leaves the key event unconsumed, so the Dialog's own key
                // handling still receives it.
                return false;
            }
            if (cancelable) {
                // Reacting only to ACTION_UP cancels once per press, instead of on both the down
                // and up events.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    cancel();
                }
            }
            return false;
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // At ON_DESTROY the state is DESTROYED, so the overridden dismiss would skip the
        // dismissal. Calling super.dismiss() bypasses that check.
        if (Lifecycle.Event.ON_DESTROY.equals(event) && isShowing()) {
            try {
                super.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Keeps the field read by the key listener equal to the Dialog's flag.
        this.cancelable = flag;
    }

    @Override
    public void show() {
        try {
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                super.show();
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
