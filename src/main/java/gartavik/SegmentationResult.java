/*
 * Holds one segmentation output: a mask array plus original, foreground and background bitmaps.
 */
package gartavik;

import android.graphics.Bitmap;

/**
 * Represents an Image segmentation detection result.
 */

public class SegmentationResult {

    public byte[] mask;
    public Bitmap original;
    public Bitmap foreground;
    public Bitmap background;

    /**
     * Leaves background null.
     */
    public SegmentationResult(byte[] mask, Bitmap original, Bitmap foreground) {
        this(mask, original, foreground, null);
    }

    public Bitmap getOriginal() {
        return original;
    }

    public Bitmap getForeground() {
        return foreground;
    }

    public byte[] getMask() {
        // The mask is cloned on construction and on every read, so changes to the array passed in
        // or to a returned copy do not reach the stored mask. The bitmaps are shared, not copied.
        return mask == null ? null : mask.clone();
    }

    public Bitmap getBackground() {
        return background;
    }

    public SegmentationResult(byte[] mask, Bitmap original, Bitmap foreground, Bitmap background) {
        this.mask = mask == null ? null : mask.clone();
        this.original = original;
        this.foreground = foreground;
        this.background = background;
    }
}
