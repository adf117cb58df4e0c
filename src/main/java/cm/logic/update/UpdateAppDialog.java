/*
 * Update prompt built from an UpdateInfo. It shows the version and HTML content and reports
 * "show", "close" and "click" statistics with the update type, network type and version. An update
 * type of 1 makes the update forced, which hides the cancel button and divider and disables
 * cancelling. A forced update downloads in-process through DownloadService: the first progress
 * callback dismisses this dialog, and progress goes through handler to a lazily created
 * ProgressDialog. A normal update dismisses the dialog and starts UpdateDownLoadService with the
 * URL. The downloading flag lets the update button act only once.
 */
package cm.logic.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cm.lib.view.CMDialog;
import cm.logic.R;

import androidx.appcompat.app.AppCompatActivity;

import app.registry.ServiceRegistry;
import base.app.update.DownloadService;
import base.app.update.UpdateInfo;
import base.app.update.UpdateStatistics;
import app.lib.utils.NetworkUtils;
import lib.common.utils.DisplayUtils;

public class UpdateAppDialog extends CMDialog implements View.OnClickListener {

    public TextView cancelView;
    public TextView versionView;
    public View divider;
    public TextView contentView;
    public Context context;
    public boolean forceUpdate;
    public UpdateInfo appInfo;
    public boolean downloading = false;
    public ProgressDialog progressDialog;

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs the dialog.
     * Each message carries a percentage in arg1.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog == null) {
                // Created on the first progress message, and its constructor shows it at once.
                progressDialog = new ProgressDialog(getContext(), R.style.dialog);
            }
            progressDialog.setProgress(msg.arg1);
        }
    };

    /**
     * When info is null, appInfo stays null and no layout is set. The update button's null check
     * depends on this.
     */
    public UpdateAppDialog(AppCompatActivity activity, UpdateInfo info) {
        super(activity, R.style.dialog);
        context = activity;
        if (info == null) {
            dismiss();
            return;
        }
        initView(activity, info);
    }

    /**
     * Must run after setContentView, or every lookup returns null.
     */
    private void findViews() {
        versionView = findViewById(R.id.tv_version);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        divider = findViewById(R.id.view_vertical);
        TextView updateView = findViewById(R.id.tv_update);
        cancelView.setOnClickListener(this);
        updateView.setOnClickListener(this);
    }

    private void initView(Context context, UpdateInfo info) {
        this.appInfo = info;
        setContentView(View.inflate(context, R.layout.dialog_update_app, null));
        findViews();
        // The update type and network type are turned into strings by concatenating them with "".
        UpdateStatistics.report("show", "" + info.getUpdateType(), NetworkUtils.getNetworkType(ServiceRegistry.getAppContext()) + "", info.getVersion());
        int updateType = info.getUpdateType();
        forceUpdate = updateType == 1;
        int width = DisplayUtils.dp2px(context, 305.0F);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Replaces the window background with a transparent colour, so only the inflated
            // layout is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Both are set so a forced update can be closed neither by an outside tap nor by back. The
        // setCancelable override also updates CMDialog's cancelable field.
        setCanceledOnTouchOutside(!forceUpdate);
        setCancelable(!forceUpdate);
        String content = info.getContent();
        if (!TextUtils.isEmpty(content)) {
            // The regex matches a literal backslash followed by n, not a newline character, so the
            // text a\nb becomes a<br>b.
            String html = content.replaceAll("\\\\n", "<br>");
            contentView.setText(Html.fromHtml(html));
        }
        versionView.setText(String.format(versionView.getResources().getString(R.string.version), info.getVersion()));
        cancelView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        divider.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            // Reachable only for non-forced updates, because the cancel view is hidden when the
            // update is forced.
            UpdateStatistics.report("close", "" + appInfo.getUpdateType(), NetworkUtils.getNetworkType(ServiceRegistry.getAppContext()) + "", appInfo.getVersion());
            this.dismiss();
        } else if (v.getId() == R.id.tv_update) {
            if (appInfo == null) {
                return;
            }
            // downloading is never reset here, so later taps on the update button do nothing.
            if (downloading) return;
            downloading = true;
            UpdateStatistics.report("click", "" + appInfo.getUpdateType(), NetworkUtils.getNetworkType(ServiceRegistry.getAppContext()) + "", appInfo.getVersion());
            if (forceUpdate) {
                ServiceRegistry.getInstance().getService(DownloadService.class).download(appInfo.getUrl(), progress -> {
                    // Only the first callback finds the dialog showing, so the dismissal happens
                    // once. removeMessages(0) drops queued progress messages, whose what is the
                    // default 0.
                    if (isShowing()) {
                        dismiss();
                        handler.removeMessages(0);
                    }
                    if (handler == null) {
                        return;
                    }
                    Message message = new Message();
                    // The float is scaled by 100 and truncated, so 0.456 becomes 45.
                    message.arg1 = (int) (progress * 100.0F);
                    handler.sendMessage(message);
                });
            } else {
                // dismiss clears CMDialog's owner but not this class's context field, which still
                // starts the service.
                dismiss();
                if (context == null) return;
                Intent intent = new Intent(context, UpdateDownLoadService.class);
                // The URL is passed under the extra key "downloadUrl".
                intent.putExtra("downloadUrl", appInfo.getUrl());
                context.startService(intent);
            }
        }
    }
}
