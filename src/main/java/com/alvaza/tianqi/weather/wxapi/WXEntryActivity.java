package com.alvaza.tianqi.weather.wxapi;

import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import toolkit.common.utils.ToastUtils;

import app.registry.ServiceRegistry;
import app.share2.ShareService;

/**
 * The WeChat SDK delivers results to an activity with this name inside a wxapi subpackage of the
 * app package, so the class and package must not be renamed.
 */
public class WXEntryActivity extends com.talnodex.news.elder.wxapi.WXEntryActivity {

  /**
   * Requests started from WeChat are ignored.
   */
  @Override public void onReq(BaseReq req) {

  }

  /**
   * errCode 0 is success and -2 is user cancel. Every share's response reports once to ShareService and
   * closes the activity.
   */
  @Override public void onResp(BaseResp resp) {
    // A sign-in answer carries no transaction: the coin entry hands it to WxBridge.
    if (resp.transaction == null) {
      super.onResp(resp);
      return;
    }
    Log.d(WXEntryActivity.class.getSimpleName(), "onResp type=" + resp.getType() + ",errCode"
        + resp.errCode);
    if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(true, "");
    } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
      ToastUtils.show("用户取消");
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(false, "用户取消");
    } else {
      ServiceRegistry.getInstance().get(ShareService.class).onShareFinished(false, resp.errStr);
    }
    finish();
  }
}
