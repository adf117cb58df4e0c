package app.imageedit;

import android.graphics.Bitmap;

import com.bramerel.app.bean.ImageMenuItem;

import app.scheduler.api.BaseModule;
import app.scheduler.api.ObservableSource;

import java.util.List;

/**
 * Image edit interface.
 * Handles image editing operations with history stack, preview maps, and state management.
 */
public interface ImageEditView extends BaseModule, ObservableSource<ImageEditCallback> {

    /**
     * In ImageEditPresenter this steps back one history entry and does nothing at index 0.
     */
    void undo();

    /**
     * Tool ids are stored in ImageMenuItem and passed as editType, so they must stay unique.
     * ImageEditPresenter gives 0, 5 and 11 no menu entry.
     */
    int TOOL_NONE = 0;
    int TOOL_FILTER = 1;
    int TOOL_PAINT = 2;
    int TOOL_STICKER = 3;
    int TOOL_CROP = 4;
    int TOOL_EXTRA_5 = 5;
    int TOOL_TEXT = 6;
    int TOOL_ROTATE = 7;
    int TOOL_ADJUST = 8;
    int TOOL_MOSAIC = 9;
    int TOOL_FRAME = 10;
    int TOOL_EXTRA_11 = 11;
    int TOOL_BOKEH = 12;


    /**
     * Check if undo is available.
     */
    boolean canUndo();

    /**
     * Load image from path with twice the current sample size.
     */
    void loadImageDownsampled(String imagePath);

    /**
     * Load image from path.
     * @param addToHistory Whether to add to history
     */
    void loadImage(String imagePath, boolean addToHistory);

    /**
     * Clear history and recycle the current bitmap.
     */
    void clearHistory();

    /**
     * Get current image path.
     */
    String getCurrentImagePath();

    /**
     * Get history size.
     */
    int getHistorySize();

    /**
     * Get current history index.
     */
    int getHistoryIndex();

    /**
     * In ImageEditPresenter this removes the newest entry, decrements the index and forces the
     * next getCurrentBitmap to decode from disk.
     */
    void removeLastHistory();

    /**
     * When addToHistory is true, the bitmap is saved to a file and becomes the newest history entry.
     */
    void setCurrentBitmap(Bitmap bitmap,boolean addToHistory);

    /**
     * May return null when the history index has no decodable path.
     */
    Bitmap getCurrentBitmap();

    /**
     * Check if undo is available.
     */
    boolean hasUndo();

    /**
     * Check if redo is available.
     */
    boolean hasRedo();

    /**
     * Redo the next operation.
     * Moves canvas to the following history state.
     */
    void redo();

    /**
     * Notify edit started.
     */
    void notifyEditStarted();

    /**
     * Notify edit completed.
     */
    void notifyEditCompleted();

    /**
     * Notify progress changed.
     */
    void notifyProgressChanged(float progress);

    /**
     * Notify preview updated.
     */
    void notifyPreviewUpdated(Bitmap previewBitmap, int editType);

    List<ImageMenuItem> getMenuItems();

    void notifyBitmapChanged(Bitmap newBitmap);
}
