/*
 * A translucent, title-less Activity whose only job is to forward an Intent. onCreate takes the
 * Intent from the extra "module_download_activity" and starts it for a result with REQUEST_CODE.
 * onActivityResult logs the outcome and finishes.
 */
package app.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import sdk.ml.kit.shared.core.log.SafeLog;

/**
 * 模块下载活动
 */
public class ResolutionActivity extends Activity {

    public static final String TAG = ResolutionActivity.class.getSimpleName();

    public static final int RESULT_UNKNOWN = -1;
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    public static final int REQUEST_CODE = 2084;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DONE = 3;

    private void setupWindow() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature must run before any content is added, which is why setupWindow is
        // called right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void startModuleDownload() {
        Intent intent = null;
        // An extra that fails to unparcel is logged and leaves intent null, in which case nothing
        // is launched.
        try {
            intent = getIntent().getParcelableExtra("module_download_activity");
        } catch (Exception e) {
            SafeLog.warnMessage(TAG, "startModuleDownloadActivity failed");
        }


        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 处理活动并检查结果，
     *
     * @param requestCode 这是一个请求代码
     * @param resultCode  这是一个结果代码
     * @param data        这是意图的数据载体
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // kitUpdateResult is -1 both when no data came back and when the extra is missing.
        int kitUpdateResult = data != null ? data.getIntExtra("kit_update_result", -1) : -1;
        SafeLog.infoMessage(TAG, "requestCode = " + requestCode);
        SafeLog.infoMessage(TAG, "resultCode = " + resultCode);
        SafeLog.infoMessage(TAG, "kitUpdateResult = " + kitUpdateResult);
        // Finishes for any request and result code; the codes are only logged and are not passed
        // back to the caller.
        finish();
    }

    /**
     * 显示出这个更新更新，和开始下载模块
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        startModuleDownload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
