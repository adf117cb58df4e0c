/*
 * Callbacks for a sticker load result, a ready preview bitmap and loading-state changes.
 */
package app.sticker;

import android.graphics.Bitmap;

import com.bramerel.app.bean.NetStickerBean;

public interface StickerListener {
	void onStickerLoaded(boolean success, NetStickerBean sticker);

	void onPreviewReady(Bitmap bitmap);

	void onLoadingChanged(boolean loading);
}
