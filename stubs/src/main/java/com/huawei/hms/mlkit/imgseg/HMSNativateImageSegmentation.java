// Stand-in for the HMS ML native image segmenter (a JNI engine that can't be had here). It loads
// the .om model files from the app's assets (placeholders here) and segments a frame from its
// pixels: the person is the pixels that differ from the border colour. The result gives one label
// byte per pixel (1 person, 0 background), the original, the person on a transparent background
// and the grayscale picture with the person white on black.
package com.huawei.hms.mlkit.imgseg;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import stubs.ml.FrameImage;

public class HMSNativateImageSegmentation {
    private static long lastHandle;

    /** The app's assets, where the model files are. */
    public final AssetManager a;
    /** The engine's working directory. */
    public final String b;
    /** The loaded model's handle; 0 when none is loaded. */
    public long c;

    public HMSNativateImageSegmentation(Context context) {
        a = context.getAssets();
        b = context.getFilesDir().getPath();
    }

    /** The asset's bytes in a direct buffer; null when it is missing or empty. */
    public static ByteBuffer b(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            byte[] bytes = in.readAllBytes();
            if (bytes.length == 0) {
                return null;
            }
            ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
            buffer.put(bytes).rewind();
            return buffer;
        } catch (IOException e) {
            return null;
        }
    }

    public long loadModel(AssetManager assets, ByteBuffer model, ByteBuffer matting, String workDir, int modelType, int isMatting) {
        synchronized (HMSNativateImageSegmentation.class) {
            return model != null && model.capacity() > 0 ? ++lastHandle : 0;
        }
    }

    public void unloadModel(long handle) {
        if (handle == c) {
            c = 0;
        }
    }

    /** Segments the frame; null when no model is loaded or the frame has no pixels. */
    public ImageSegmentationDetectorParcel a(ImageSegmentationDetectorFrameParcel frame, int accuracy, int model,
                                             int scaleType, int timeType, int isMultiple) {
        int w = frame.W0;
        int h = frame.X0;
        int[] px = c == 0 || w <= 0 || h <= 0 ? null : FrameImage.argb(frame.V0, frame.c1, w, h);
        if (px == null) {
            return null;
        }
        boolean[] person = FrameImage.mask(px, w, h);
        byte[] labels = new byte[px.length];
        int[] foreground = new int[px.length];
        int[] grayscale = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            labels[i] = (byte) (person[i] ? 1 : 0);
            foreground[i] = person[i] ? px[i] : Color.TRANSPARENT;
            grayscale[i] = person[i] ? Color.WHITE : Color.BLACK;
        }
        ImageSegmentationDetectorParcel result = new ImageSegmentationDetectorParcel();
        result.V0 = labels;
        result.W0 = Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        result.X0 = Bitmap.createBitmap(foreground, w, h, Bitmap.Config.ARGB_8888);
        result.Y0 = Bitmap.createBitmap(grayscale, w, h, Bitmap.Config.ARGB_8888);
        return result;
    }
}
