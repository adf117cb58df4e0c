/*
 * Keeps the bitmap being edited and an undo/redo history of temporary PNG file paths, and forwards
 * edit events to registered ImageEditCallback observers. Loads run as tasks on a TaskDispatcher:
 * run decodes the file, and onStart acts only if run produced a bitmap, passing it to
 * setCurrentBitmap. setCurrentBitmap saves the bitmap as a new history entry when asked, and it is
 * the one place that notifies observers of a new image. Undo and redo only move historyIndex and
 * set needsReload, so the next getCurrentBitmap decodes the file at that index. Old bitmaps are
 * recycled whenever they are replaced.
 */
package app.imageedit;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cm.lib.core.im.CMObserverIntelligence;

import com.bramerel.app.R;
import com.bramerel.app.bean.ImageMenuItem;

import com.bramerel.app.utils.BitmapOps;
import app.album.ImageSaver;
import app.registry.ServiceRegistry;
import app.scheduler.api.Task;
import app.scheduler.api.TaskDispatcher;
import lib.common.utils.DisplayUtils;
import app.lib.utils.EventJson;
import app.lib.utils.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Image edit presenter implementation.
 * Provides image editing functionality with history management, preview updates, and state synchronization.
 */
public class ImageEditPresenter extends CMObserverIntelligence<ImageEditCallback> implements ImageEditView {

    /**
     * Obtained through the registry's createInstance. Both load methods queue their decode work on
     * it.
     */
    public final TaskDispatcher taskExecutor;
    /**
     * Recycled whenever a load, reload or setCurrentBitmap replaces it, so callers must not keep
     * drawing a reference they got earlier.
     */
    public Bitmap currentBitmap = null;
    /**
     * Each entry is a file path from ImageSaver.saveNamedTempPng. historyIndex points at the displayed
     * entry and starts at 0 with an empty list.
     */
    public List<String> historyPaths;
    public int historyIndex;
    /**
     * Set by undo, redo and removeLastHistory so the next getCurrentBitmap decodes the history
     * file instead of returning the cached bitmap.
     */
    public boolean needsReload = false;
    /**
     * loadImage sets this from the screen size. Each loadImageDownsampled task doubles it, for
     * example 2 to 4 to 8. The value is reported in the load events.
     */
    public int sampleSize = 1;
    /**
     * Built once in the constructor. getMenuItems hands out this same list, so a caller's change
     * to it is seen by all later callers.
     */
    public List<ImageMenuItem> menuItems;

    public ImageEditPresenter() {
        this.taskExecutor = ServiceRegistry.getInstance().createInstance(TaskDispatcher.class);
        this.historyPaths = new ArrayList<>();
        initMenuItems();
    }

    /**
     * Adds the ten tools in display order, each pairing a TOOL_ id from ImageEditView with an icon
     * and a label. TOOL_NONE and the two extra ids get no entry.
     */
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new ImageMenuItem(TOOL_BOKEH, R.drawable.edit_icon_portrait, R.string.bokeh));
        menuItems.add(new ImageMenuItem(TOOL_FILTER, R.drawable.edit_icon_filter, R.string.filters));
        menuItems.add(new ImageMenuItem(TOOL_ADJUST, R.drawable.edit_icon_adjust, R.string.adjust));
        menuItems.add(new ImageMenuItem(TOOL_CROP, R.drawable.edit_icon_crop, R.string.crop));
        menuItems.add(new ImageMenuItem(TOOL_ROTATE, R.drawable.collage_icon_rotate, R.string.rotate));
        menuItems.add(new ImageMenuItem(TOOL_MOSAIC, R.drawable.edit_icon_mosaic, R.string.mosaic));
        menuItems.add(new ImageMenuItem(TOOL_PAINT, R.drawable.edit_icon_brush, R.string.paint));
        menuItems.add(new ImageMenuItem(TOOL_STICKER, R.drawable.edit_icon_sticker, R.string.sticker));
        menuItems.add(new ImageMenuItem(TOOL_FRAME, R.drawable.icon_sticker_edit, R.string.frame));
        menuItems.add(new ImageMenuItem(TOOL_TEXT, R.drawable.edit_icon_text, R.string.text));
    }

    @Override
    public List<ImageMenuItem> getMenuItems() {
        return menuItems;
    }

    @Override
    public void removeLastHistory() {
        // Removes the newest entry, not the one at historyIndex, and steps the index back by one.
        // With [a,b,c] at index 2, this leaves [a,b] at index 1.
        if (historyPaths.size() > 0) {
            historyPaths.remove(historyPaths.size() - 1);
            historyIndex = historyIndex - 1;
            needsReload = true;
        }
    }

    @Override
    public Bitmap getCurrentBitmap() {
        // Reload from history when marked stale or the cached bitmap is unusable
        if (needsReload || currentBitmap == null || currentBitmap.isRecycled()) {
            BitmapOps.recycle(currentBitmap);
            // Returns null when the index falls outside the list, for example index 0 with an
            // empty history after clearHistory. In that case needsReload keeps its value.
            if (historyPaths != null && historyIndex >= 0 && historyIndex < historyPaths.size() && historyPaths.get(historyIndex) != null) {
                // If the decode yields null, the null check above makes the next call try again.
                currentBitmap = BitmapOps.decodeFile(historyPaths.get(historyIndex));
                needsReload = false;
            } else {
                return null;
            }
        }
        return currentBitmap;
    }

    @Override
    public void notifyEditStarted() {
        // Observers are called one by one on the calling thread, in the order getObservers() yields them.
        for (ImageEditCallback observer : getObservers()) {
            observer.onEditStarted();
        }
    }

    @Override
    public void notifyProgressChanged(float progress) {
        for (ImageEditCallback observer : getObservers()) {
            observer.onProgressChanged(progress);
        }
    }

    @Override
    public boolean hasRedo() {
        // Redo is possible only when entries exist after the index. With 3 entries, index 0 or 1
        // allows it and index 2 does not. With an empty history, 0 < -1 is false.
        return historyIndex < historyPaths.size() - 1;
    }

    @Override
    public void notifyBitmapChanged(Bitmap newBitmap) {
        // Observers are skipped for a null or recycled bitmap, so an undo or redo whose file fails
        // to decode notifies nobody.
        if (newBitmap == null || newBitmap.isRecycled()) return;
        for (ImageEditCallback observer : getObservers()) {
            observer.onBitmapChanged(newBitmap);
        }
    }

    @Override
    public boolean hasUndo() {
        // The first entry is the image as loaded, so index 0 has nothing to undo.
        return historyIndex > 0;
    }

    @Override
    public void notifyPreviewUpdated(Bitmap previewBitmap, int editType) {
        for (ImageEditCallback observer : getObservers()) {
            observer.onPreviewUpdated(previewBitmap, editType);
        }
    }

    @Override
    public void redo() {
        if (!hasRedo()) return;

        // Only the index moves. A later setCurrentBitmap with history enabled discards the entries
        // beyond it.
        historyIndex++;
        needsReload = true;
        // getCurrentBitmap recycles the old bitmap and decodes the entry's file, and observers
        // then receive the decoded bitmap.
        notifyBitmapChanged(getCurrentBitmap());
    }

    @Override
    public int getHistoryIndex() {
        return historyIndex;
    }

    @Override
    public void loadImageDownsampled(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return;

        // Frees the shown bitmap before the task is queued. Until the new one is set,
        // getCurrentBitmap reloads from history.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
        taskExecutor.enqueue(new Task() {

            public Bitmap bitmap;

            @Override
            public void run() {
                try {
                    // Each retry after an OutOfMemoryError decodes with twice the previous factor,
                    // for example 1 to 2 to 4.
                    sampleSize = sampleSize * 2;
                    bitmap = BitmapOps.decodeSampled(imagePath, sampleSize);
                } catch (OutOfMemoryError e) {
                    // Queues another task that doubles the factor again. This repeats for as long
                    // as the decode throws.
                    loadImageDownsampled(imagePath);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Nothing happens if run left bitmap null, as after an OutOfMemoryError, where the
                // retry task takes over.
                if (bitmap != null) {
                    // Always adds the result to history, unlike loadImage, which lets the caller
                    // choose.
                    setCurrentBitmap(bitmap, true);
                    JSONObject jsonObject = new JSONObject();
                    EventJson.put(jsonObject, "inSampleSize", sampleSize);
                    EventJson.put(jsonObject, "width", bitmap.getWidth());
                    EventJson.put(jsonObject, "height", bitmap.getHeight());
                    // Allocation size in megabytes. For example, 4194304 bytes gives 4.0.
                    EventJson.put(jsonObject, "size", bitmap.getAllocationByteCount() / 1024f / 1024f);
                    EventTracker.logEvent("image", "load_smaller", jsonObject);
                }
            }
        });
    }

    @Override
    public void loadImage(String imagePath, boolean addToHistory) {
        if (TextUtils.isEmpty(imagePath)) return;

        taskExecutor.enqueue(new Task() {
            public Bitmap bitmap;

            @Override
            public void run() {
                // Recycle old bitmap
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }
                int screenWidth = DisplayUtils.getScreenWidth(ServiceRegistry.getAppContext());
                int screenHeight = DisplayUtils.getScreenHeight(ServiceRegistry.getAppContext());
                // Replaces any factor left over from an earlier downsampled load with one fitted
                // to the screen size.
                sampleSize = BitmapOps.calculateSampleSize(imagePath, screenWidth, screenHeight);
                // Load downsampled bitmap to save memory
                try {
                    bitmap = BitmapOps.decodeSampled(imagePath, sampleSize);
                } catch (OutOfMemoryError e) {
                    // The retry doubles this sampleSize and always adds its result to history,
                    // whatever addToHistory was.
                    loadImageDownsampled(imagePath);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (bitmap != null) {
                    setCurrentBitmap(bitmap, addToHistory);
                    JSONObject jsonObject = new JSONObject();
                    EventJson.put(jsonObject, "inSampleSize", sampleSize);
                    EventJson.put(jsonObject, "width", bitmap.getWidth());
                    EventJson.put(jsonObject, "height", bitmap.getHeight());
                    EventJson.put(jsonObject, "size", bitmap.getAllocationByteCount() / 1024f / 1024f);
                    EventTracker.logEvent("image", "load", jsonObject);
                }
            }

        });
    }


    @Override
    public void clearHistory() {
        // Back to the empty state: no entries, index 0 and no bitmap, so getCurrentBitmap returns
        // null until a new image is set.
        historyPaths.clear();
        historyIndex = 0;
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
    }

    @Override
    public String getCurrentImagePath() {
        if (historyPaths == null || historyPaths.isEmpty()
                || historyIndex < 0 || historyIndex >= historyPaths.size()) {
            return null;
        }
        return historyPaths.get(historyIndex);
    }

    @Override
    public int getHistorySize() {
        // A null list counts as 0, so the result is never negative.
        return (historyPaths != null && historyPaths.size() > 0) ? historyPaths.size() : 0;
    }

    @Override
    public void undo() {
        if (!hasUndo()) return;

        // Steps back one entry. Later entries stay in place for redo.
        historyIndex--;
        needsReload = true;
        notifyBitmapChanged(getCurrentBitmap());
    }

    @Override
    public void notifyEditCompleted() {
        for (ImageEditCallback observer : getObservers()) {
            observer.onEditCompleted();
        }
    }

    @Override
    public void setCurrentBitmap(Bitmap bitmap, boolean addToHistory) {
        // Recycle old bitmap
        if (currentBitmap != null && currentBitmap != bitmap && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

        if (bitmap != null && !bitmap.isRecycled()) {

            if (addToHistory) {
                String newPath = ImageSaver.INSTANCE.saveNamedTempPng(ServiceRegistry.getAppContext(), UUID.randomUUID().toString(), bitmap);
                // If the save fails, this returns before notifying. The bitmap is then neither
                // sent to observers nor stored, and the old bitmap may already be recycled with
                // currentBitmap left null.
                if (TextUtils.isEmpty(newPath)) {
                    return;
                }
                // Drops the redo steps first. With [a,b,c] at index 0, adding d gives [a,d] at
                // index 1, so an undo goes back to a.
                while (historyPaths.size() > historyIndex + 1) historyPaths.remove(historyPaths.size() - 1);
                historyPaths.add(newPath);
                historyIndex = historyPaths.size() - 1;
            }
            // Observers run before currentBitmap is assigned, so a getCurrentBitmap call from a
            // callback still sees the old field value.
            notifyBitmapChanged(bitmap);
            currentBitmap = bitmap;
        }
    }

    @Override
    public boolean canUndo() {
        // Uses the same test as hasUndo.
        return historyIndex > 0;
    }
}
