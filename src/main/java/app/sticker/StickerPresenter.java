/*
 * Loads sticker pictures through PhotoApi on a TaskDispatcher task and reports them to
 * StickerListener observers. showPreview and showLoading pass their arguments straight on to the
 * listeners.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.os.Message;

import app.json.JsonConverter;
import app.network.PhotoApi;
import app.registry.ServiceRegistry;
import app.scheduler.api.Task;
import app.scheduler.api.TaskDispatcher;

import cm.lib.core.im.CMObserver;

import com.bramerel.app.bean.CategoryListBean;
import com.bramerel.app.bean.HotGroupBean;
import com.bramerel.app.bean.NetStickerBean;
import com.bramerel.app.bean.StickerBean;
import com.bramerel.app.bean.ZenmeLorBean;

import java.util.ArrayList;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

public class StickerPresenter extends CMObserver<StickerListener> implements StickerContract {
	public JsonConverter parser = new JsonConverter();
	public PhotoApi photoApi = ServiceRegistry.getInstance().create(PhotoApi.class);
	public TaskDispatcher taskDispatcher = ServiceRegistry.getInstance().create(TaskDispatcher.class);
	/**
	 * Holds the flattened result under the single key "sticker"; a later successful load replaces
	 * it.
	 */
	public Map<String, NetStickerBean> stickers = new HashMap<>();

	@Override
	public void loadStickers() {
		// A one-element array lets the anonymous task's two methods share a mutable flag.
		boolean[] success = {false};

		taskDispatcher.enqueue(new Task() {
			@Override
			public void run() {
				StickerBean page = photoApi.fetchStickerBg(1, 15, 0);
				// A null page or a missing category list ends the task with the flag still false
				// and the map unchanged.
				if (page == null || page.getCategory_list() == null) {
					return;
				}
				List<ZenmeLorBean> pics = new ArrayList<>();
				// Walks categories, then groups, skipping null lists, and joins all their pictures
				// into one list.
				for (CategoryListBean category : page.getCategory_list()) {
					if (category.getGroup_list() == null) continue;
					for (HotGroupBean group : category.getGroup_list()) {
						if (group.getPic_list() != null) pics.addAll(group.getPic_list());
					}
				}
				stickers.put("sticker", new NetStickerBean(pics));
				success[0] = true;
			}

			@Override
			public void onStart() {
				// Reports whatever the flag and map hold when onStart is invoked; before any
				// successful run, that is false and null.
				notifyObservers(listener -> listener.onStickerLoaded(success[0], stickers.get("sticker")));
			}

			@Override
			public void onMessage(Message msg) {
			}
		});
	}

	@Override
	public void showPreview(Bitmap bitmap) {
		notifyObservers(listener -> listener.onPreviewReady(bitmap));
	}

	@Override
	public void showLoading(boolean loading) {
		notifyObservers(listener -> listener.onLoadingChanged(loading));
	}

}
