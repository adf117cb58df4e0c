/*
 * Shares a local image path to WeChat (types 0 and 1) or QQ (types 2 and 3) and turns client
 * callbacks into ShareListener notifications. share records the type and sets waitingResult once a
 * send has started. The QQ callbacks, or a direct onShareResult call, then notify observers once
 * and set shareType back to -1. Both client API objects are kept in fields.
 */
package app.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.utils.ToastUtils;
import app.registry.ServiceRegistry;

import cm.lib.core.im.CMObserver;

import com.bramerel.app.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class SharePresenter extends CMObserver<ShareContract.ShareListener> implements ShareContract, IUiListener {

	/**
	 * shareStarted records whether the last share call reached a client; waitingResult copies it
	 * until a result is consumed.
	 */
	public boolean shareStarted;
	public boolean waitingResult;
	/**
	 * -1 means no share is pending; onShareResult forwards nothing while it holds.
	 */
	public int shareType = -1;
	public IWXAPI wxApi;
	public Tencent qqApi;

	private boolean shareToQq(Activity activity, String path, int type) {
		if (activity == null || activity.isFinishing()) {
			return false;
		}

		if (qqApi == null) {
			qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", ServiceRegistry.getAppContext());
		}

		final Bundle params = new Bundle();
		// Type 2 goes to shareToQQ; any other type goes to publishToQzone with the path wrapped in
		// a one-element list.
		if (type == 2) {
			// 设置要分享的内容上的图片路径
			params.putString("imageLocalUrl", path);
			// 设置分享内容上的应用名称
			params.putString("appName", activity.getString(R.string.app_name));
			// 设置分享内容类型:纯图
			params.putInt("req_type", 5);
			qqApi.shareToQQ(activity, params, this);
		} else {
			params.putInt("req_type", 3);
			// 设置分享的内容摘要
			params.putString("summary", activity.getString(R.string.app_name));

			// 要分享的图片地址
			final ArrayList<String> imageUrls = new ArrayList<>();
			imageUrls.add(path);
			params.putStringArrayList("imageUrl", imageUrls);
			qqApi.publishToQzone(activity, params, this);
		}
		return true;
	}

	private boolean shareToWeChat(String path, int type) {
		// 初始化一个 WXImageObject 对象，填写分享的本地图片路径
		final WXImageObject imageObject = new WXImageObject();
		imageObject.imagePath = path;

		// 初始化一个 WXMediaMessage 对象
		final WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;

		// 构造一个Req
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Type 0 targets a chat session; 1 and any other type target the timeline.
		if (type == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}

		// 用于唯一标识一个请求
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;

		getWxApi().sendReq(req);
		return true;
	}

	@Override
	public void onComplete(Object response) {
		onShareResult(true, "");
	}

	@Override
	public void onError(UiError error) {
		onShareResult(false, error.errorMessage);
	}

	@Override
	public IWXAPI getWxApi() {
		// The first call creates the API and registers the app id; later calls return the same
		// instance.
		if (wxApi == null) {
			// 通过WXAPIFactory 工厂, 获取IWXAPI 的实例
			wxApi = WXAPIFactory.createWXAPI(ServiceRegistry.getAppContext(), "YOUR_WECHAT_APP_ID", true);
			// 将应用的APP Id, 注册到微信
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
		}
		return wxApi;
	}

	@Override
	public boolean share(Activity activity, String path, int type) {
		// An empty or null path, or sharing disabled, returns false without changing state.
		if (TextUtils.isEmpty(path)) {
			return false;
		}

		if (!isShareEnabled()) {
			return false;
		}
		shareType = type;

		// shareType is already set at this point, so it is put back to -1 when the activity is
		// gone.
		if (activity == null || activity.isFinishing()) {
			shareType = -1;
			return false;
		}
		shareStarted = false;
		// If the client for the chosen type is not installed, a toast is shown and shareStarted
		// stays false, so no result is awaited.
		if (type == 0 || type == 1) {
			if (getWxApi().isWXAppInstalled()) {
				shareStarted = shareToWeChat(path, type);
			} else {
				ToastUtils.show(activity, "\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
			}
		} else if (type == 2 || type == 3) {
			// A fresh QQ instance is created on every QQ share, replacing any held in qqApi.
			qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", ServiceRegistry.getAppContext());
			if (qqApi.isQQInstalled(activity)) {
				shareStarted = shareToQq(activity, path, shareType);
			} else {
				ToastUtils.show(activity, "\u672a\u5b89\u88c5QQ\u5ba2\u6237\u7aef");
			}
		}
		waitingResult = shareStarted;
		return true;
	}

	@Override
	public boolean isShareEnabled() {
		return true;
	}

	@Override
	public void onWarning(int code) {

	}

	@Override
	public void onCancel() {
		onShareResult(false, "\u7528\u6237\u53d6\u6d88QQ\u5206\u4eab");
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onShareResult(boolean isSuccess, String message) {
		// Only the first result after a started share is forwarded; later callbacks, and callbacks
		// with no share started, stop here.
		if (!waitingResult) {
			return;
		}
		waitingResult = false;
		if (shareType == -1) {
			return;
		}
		if (isSuccess) {
			// The lambda reads the shareType field when it runs rather than copying it here.
			notifyObservers(listener -> listener.onSuccess(shareType));
		} else {
			notifyObservers(listener -> listener.onError(shareType, message));
		}
		shareType = -1;
	}

	@Override
	public void reset() {
		// Drops any pending result and makes sure the WeChat API exists and is registered.
		waitingResult = false;
		getWxApi();
	}

}
