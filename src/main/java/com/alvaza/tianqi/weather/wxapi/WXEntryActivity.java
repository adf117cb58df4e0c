package com.alvaza.tianqi.weather.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import androidx.appcompat.app.AppCompatActivity;

import toolkit.common.utils.ToastUtils;

import app.registry.ServiceRegistry;
import app.share2.ShareService;

/**
 * The WeChat SDK delivers results to an activity with this name inside a wxapi subpackage of the
 * app package, so the class and package must not be renamed.
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    IWXAPI api = ServiceRegistry.getInstance().get(ShareService.class).getWxApi();
    api.handleIntent(getIntent(), this);
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Makes getIntent return the latest intent.
    setIntent(intent);
    IWXAPI api = ServiceRegistry.getInstance().get(ShareService.class).getWxApi();
    api.handleIntent(intent, this);
  }

  /**
   * Requests started from WeChat are ignored.
   */
  @Override public void onReq(BaseReq req) {

  }

  /**
   * errCode 0 is success and -2 is user cancel. Every response reports once to ShareService and
   * closes the activity.
   */
  @Override public void onResp(BaseResp resp) {
    Log.d(WXEntryActivity.class.getSimpleName(), "onResp type=" + resp.getType() + ",errCode"
        + resp.errCode);
    if (resp.errCode == 0) {
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(true, "");
    } else if (resp.errCode == -2) {
      ToastUtils.show("用户取消");
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(false, "用户取消");
    } else {
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(false, resp.errStr);
    }
    finish();
  }
}
