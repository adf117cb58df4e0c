// Stand-in for the HMS ML text module's creator and recognizer (com.huawei.hms.mlkit.ocr), loaded
// by OcrLoader from the app's own class loader. Each band of rows that holds ink (pixels that
// differ from the border colour) is one line; lines closer than a line's height form one block;
// runs of ink columns split a line into words. No OCR engine loads here, so every text is empty.
package com.huawei.hms.mlkit.ocr;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ml.text.remote.RemoteTextCreator;
import ml.text.remote.RemoteTextRecognizerDelegate;
import mobile.services.kit.binder.wrapper.ObjectWrapper;
import stubs.ml.FrameImage;

public class Creator extends RemoteTextCreator.Stub {

    @Override
    public RemoteTextRecognizerDelegate getRecognizerDelegate() {
        return new Recognizer();
    }

    /** The lines of a picture, grouped into blocks, as the text module gives them. */
    public static List<TextBlockParcel> read(int[] px, int w, int h) {
        boolean[] mask = FrameImage.mask(px, w, h);
        List<TextBlockParcel> blocks = new ArrayList<>();
        Rect previous = null;
        int lineIndex = 0;
        for (Rect band : FrameImage.inkBands(mask, w, h)) {
            if (previous == null || band.top - previous.bottom >= previous.height()) {
                blocks.add(new TextBlockParcel(new ArrayList<>()));
                lineIndex = 0;
            }
            List<ElementParcel> words = new ArrayList<>();
            int inkColumns = 0;
            int start = -1, last = -1, minGap = Math.max(2, band.height() / 2);
            for (int x = band.left; x < band.right; x++) {
                boolean ink = false;
                for (int y = band.top; y < band.bottom && !ink; y++) {
                    ink = mask[y * w + x];
                }
                if (ink) {
                    inkColumns++;
                    start = start < 0 ? x : start;
                    last = x;
                } else if (start >= 0 && x - last >= minGap) {
                    words.add(word(start, last, band));
                    start = -1;
                }
            }
            if (start >= 0) {
                words.add(word(start, last, band));
            }
            float confidence = inkColumns / (float) Math.max(1, band.width());
            blocks.get(blocks.size() - 1).lines.add(new LineParcel(blocks.size() - 1, lineIndex++, "und", "",
                    band, corners(band), confidence, words));
            previous = band;
        }
        return blocks;
    }

    private static ElementParcel word(int start, int last, Rect band) {
        Rect box = new Rect(start, band.top, last + 1, band.bottom);
        return new ElementParcel("und", "", box, corners(box), 1f);
    }

    private static List<Point> corners(Rect r) {
        return new ArrayList<>(Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top),
                new Point(r.right, r.bottom), new Point(r.left, r.bottom)));
    }

    static class Recognizer extends RemoteTextRecognizerDelegate.Stub {
        private boolean ready;

        @Override
        public int init(ObjectWrapper wrapper, TextDetectorOptionsParcel options) {
            ready = wrapper != null;
            return ready ? 0 : -1;
        }

        @Override
        public TextParcel recognize(Bundle extras, TextDetectorFrameParcel frame, TextDetectorOptionsParcel options) {
            int[] px = ready ? FrameImage.argb(frame.a1, null, frame.V0, frame.W0) : null;
            if (px == null) {
                return null;
            }
            return new TextParcel("", read(px, frame.V0, frame.W0));
        }

        @Override
        public int destroy() {
            ready = false;
            return 0;
        }
    }
}
