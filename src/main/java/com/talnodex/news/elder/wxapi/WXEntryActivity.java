/*
 * Receives WeChat open SDK callbacks for the app. onCreate fetches a WxBridge from
 * FactoryRegistry, takes its IWXAPI and hands it the launching intent with this activity as the
 * event handler. Later intents reach the same API through onNewIntent. Responses without a
 * transaction go to the bridge, and every response closes the activity.
 */
package com.talnodex.news.elder.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.core.FactoryRegistry;
import app.reward.bridge.RewardBridge;
import app.reward.core.bridge.WxBridge;
import app.lib.utils.EventTracker;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public WxBridge wxLoginHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.log(WXEntryActivity.class.getSimpleName(), "onCreate");
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Hides the status bar so the pass-through screen shows nothing while the SDK result is
        // handled.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        wxLoginHandler = FactoryRegistry.getInstance().get(RewardBridge.class, WxBridge.class);
        wxApi = wxLoginHandler.getWxApi();
        // handleIntent parses the intent and calls back onReq or onResp on this handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onDestroy() {
        EventTracker.log(WXEntryActivity.class.getSimpleName(), "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, not the launch
        // intent.
        setIntent(intent);
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        EventTracker.log(WXEntryActivity.class.getSimpleName(), "onResp");
        if (wxLoginHandler != null) {
            // Responses that carry a transaction are not forwarded; only those with a null
            // transaction reach the bridge.
            if (resp.transaction == null) {
                wxLoginHandler.onWxResponse(resp);
            }
        }
        // Runs for every response, forwarded or not.
        finish();
    }
}
