package app.sticker;

import android.graphics.Bitmap;
import android.os.Message;

import app.json.JsonConverter;
import app.scheduler.ComponentRegistry;
import app.scheduler.api.HttpClient;
import app.scheduler.api.Task;
import app.scheduler.api.TaskDispatcher;

import cm.lib.core.im.CMObserver;

import com.bramerel.app.bean.NetStickerBean;

import java.util.HashMap;
import java.util.Map;

public class StickerPresenter extends CMObserver<StickerListener> implements StickerContract {
	public JsonConverter parser = new JsonConverter();
	public HttpClient configService = ComponentRegistry.getInstance().create(HttpClient.class);
	public TaskDispatcher downloadService = ComponentRegistry.getInstance().create(TaskDispatcher.class);
	/**
	 * Read by the "sticker" key. A missing entry gives listeners null.
	 */
	public Map<String, NetStickerBean> stickers = new HashMap<>();

	@Override
	public void loadStickers() {
		new HashMap<>();
		// The one-element array lets the anonymous Task read the flag; it starts false.
		boolean[] success = {false};

		downloadService.enqueue(new Task() {
			@Override
			public void run() {
			}

			@Override
			public void onStart() {
				// Reports the flag and the sticker stored under "sticker", which may be null.
				notifyListeners(listener -> listener.onStickerLoaded(success[0], stickers.get("sticker")));
			}

			@Override
			public void onMessage(Message msg) {
			}
		});
	}

	@Override
	public void showPreview(Bitmap bitmap) {
		notifyListeners(listener -> listener.onPreviewReady(bitmap));
	}

	@Override
	public void showLoading(boolean loading) {
		notifyListeners(listener -> listener.onLoadingChanged(loading));
	}

}
