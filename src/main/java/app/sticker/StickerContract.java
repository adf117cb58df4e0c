/*
 * Contract for loading network stickers and pushing previews and loading state to StickerListener
 * observers.
 */
package app.sticker;

import android.graphics.Bitmap;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

public interface StickerContract extends BaseModule, ObservableSource<StickerListener> {
	void loadStickers();

	void showPreview(Bitmap bitmap);

	void showLoading(boolean loading);
}
