package com.alvaza.tianqi.weather.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import d.c.a.c_2;

import common.ui.util.ToastHelper;

import app.weather.base.core.ServiceLocator;
import app.share2.ShareService;

/**
 * The WeChat SDK delivers results to an activity with this name inside a wxapi subpackage of the
 * app package, so the class and package must not be renamed.
 */
public class WXEntryActivity extends c_2 implements IWXAPIEventHandler {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Z() != null) {
      Z().C();
    }
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    IWXAPI api = ServiceLocator.getInstance().get(ShareService.class).getWxApi();
    api.handleIntent(getIntent(), this);
  }

  @Override public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Makes getIntent return the latest intent.
    setIntent(intent);
    IWXAPI api = ServiceLocator.getInstance().get(ShareService.class).getWxApi();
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
      ServiceLocator.getInstance().get(ShareService.class).onWxResult(true, "");
    } else if (resp.errCode == -2) {
      ToastHelper.show("用户取消");
      ServiceLocator.getInstance().get(ShareService.class).onWxResult(false, "用户取消");
    } else {
      ServiceLocator.getInstance().get(ShareService.class).onWxResult(false, resp.errStr);
    }
    finish();
  }
}
