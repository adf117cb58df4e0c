/*
 * Contract for sharing a local image by numeric type and reporting each outcome to ShareListener
 * observers.
 */
package app.share;

import android.app.Activity;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public interface ShareContract extends BaseModule, ObservableSource<ShareContract.ShareListener> {
	boolean isShareEnabled();

	boolean share(Activity activity, String imagePath, int type);

	IWXAPI getWxApi();

	void onShareResult(boolean isSuccess, String message);

	void reset();

	/**
	 * Both callbacks default to no-ops, so subclasses override only what they need.
	 */
	abstract class ShareListener {
		public void onSuccess(int type) {
		}

		public void onError(int type, String message) {
		}
	}
}
