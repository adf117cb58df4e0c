package app.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.util.Locale;

/**
 * Bitmap and image-file helpers.
 */
public final class BitmapOps {

    private BitmapOps() {
    }

    /** An existing file whose name ends in a still-image extension. */
    public static boolean isImagePath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        boolean image = lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".heic");
        return image && new File(path).isFile();
    }

    /** The bitmap turned by the given degrees, or null when it can't be made. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (RuntimeException | OutOfMemoryError e) {
            return null;
        }
    }
}
