package app.imageedit;

import android.graphics.Bitmap;

/**
 * Image edit callback.
 * Used for monitoring image edit state changes.
 */
public abstract class ImageEditCallback {

    /**
     * When edit operation is starting.
     */
    public void onEditStarted() {

    }

    /**
     * When edit operation is completed.
     */
    public void onEditCompleted() {

    }

    /**
     * When edit progress changes.
     */
    public void onProgressChanged(float progress) {

    }

    /**
     * When preview map is updated.
     */
    public void onPreviewUpdated(Bitmap previewBitmap, int editType) {

    }

    /**
     * When image on canvas changes (load or undo/redo).
     */
    public void onBitmapChanged(Bitmap newBitmap) {

    }
}
