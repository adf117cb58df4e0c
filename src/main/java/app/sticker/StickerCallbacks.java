/*
 * Static helpers that take a sticker listener and a result, preview bitmap or loading flag; every
 * body is empty.
 */
package app.sticker;

import android.graphics.Bitmap;

import com.bramerel.app.bean.NetStickerBean;

public final class StickerCallbacks {

	public static void notifyStickerResult(StickerListener listener, boolean success, NetStickerBean sticker) {
	}

	public static void notifyPreview(StickerListener listener, Bitmap bitmap) {
	}

	public static void notifyLoading(StickerListener listener, boolean loading) {
	}
}
