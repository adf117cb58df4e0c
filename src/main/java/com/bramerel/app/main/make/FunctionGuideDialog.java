/*
 * Shows a guide dialog that slides up into place on show and slides down out of view before the
 * window really closes. The window lets touches outside it pass to whatever lies behind while
 * still reporting them, and each such outside touch starts the closing slide. attachToView sets
 * the window's bottom offset from a view's height, so call it after that view is laid out and
 * before show.
 */
package com.bramerel.app.main.make;

import android.app.Dialog;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.view.CMDialog;

import com.bramerel.app.R;

import com.bramerel.app.utils.DensityUtils;
import com.bramerel.app.utils.ThemeResources;

import org.lasque.tusdk.core.listener.AnimationListenerAdapter;

public class FunctionGuideDialog extends CMDialog {
    public FunctionGuideDialog(AppCompatActivity context) {
        super(context, R.style.reportDialog);
        setContentView(R.layout.dialog_function_guide);

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        setupWindow();

        findViewById(R.id.fl_dialog).setBackgroundResource(ThemeResources.instance.getDialogBackgroundRes());

    }

    private void setupWindow() {
        if (getWindow() == null) {
            return;
        }

        // NOT_TOUCH_MODAL sends outside touches to the windows behind, and WATCH_OUTSIDE_TOUCH
        // still delivers an ACTION_OUTSIDE event here, which the listener below turns into a
        // dismiss.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        getWindow().getDecorView().setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                dismiss();
            }
            return true;
        });
    }

    @Override
    public void dismiss() {
        // Moves the frame down by one full height of itself; fill-after keeps it there so it does
        // not jump back before the window closes.
        TranslateAnimation aEnd=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
        aEnd.setDuration(1000);
        aEnd.setFillAfter(true);
        findViewById(R.id.fl_dialog).startAnimation(aEnd);
        aEnd.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                // Goes through the helper to the base dismiss, because calling dismiss() here
                // would re-enter this override and start another slide.
                callSuperDismiss();
            }
        });
        aEnd.start();
    }

    public Dialog attachToView(View view) {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return this;
        }

        int viewHeight = view.getHeight();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        onWindowAttributesChanged(lp);

        // With BOTTOM gravity, y counts upward from the bottom edge: a 150 px view with dp2px(5f)
        // returning 15 gives y = 135.
        lp.y = viewHeight - DensityUtils.dp2px(5f);

        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.END | Gravity.BOTTOM);
        return this;
    }

    @Override
    public void show() {
        // The base show runs first so the window and frame exist before the frame slides from one
        // height below into place.
        super.show();

        TranslateAnimation aStart=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
        aStart.setDuration(1000);
        aStart.setFillAfter(true);
        findViewById(R.id.fl_dialog).setAnimation(aStart);
        aStart.start();
    }

    private void callSuperDismiss() {
        super.dismiss();
    }
}
