/*
 * Builds an OCR TextParcel by hand and checks how OcrParcelConverter.toBlockMap groups its lines
 * into a map keyed by block number. Each block's text, bounding box, confidence and language label
 * come from its lines. The line helper gives each line exactly one word with the same text, box
 * and confidence, so the word level can be checked through the same values.
 */
package ocr.detector;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vision.detect.model.DetectionResult;

@RunWith(RobolectricTestRunner.class)
public class OcrParcelConverterTest {

    /**
     * Corners run clockwise from the rectangle's top-left. The block and index arguments are
     * passed to LineParcel in that order, ahead of the language, text, box, corners, confidence
     * and the one-word list.
     */
    private static LineParcel line(int block, int index, String text, Rect r, float confidence) {
        List<Point> corners = Arrays.asList(new Point(r.left, r.top), new Point(r.right, r.top),
                new Point(r.right, r.bottom), new Point(r.left, r.bottom));
        List<ElementParcel> words = new ArrayList<>();
        words.add(new ElementParcel("en", text, r, corners, confidence));
        return new LineParcel(block, index, "en", text, r, corners, confidence, words);
    }

    @Test
    public void linesAreGroupedByBlockInLineOrder() {
        // The lines arrive out of order on purpose: block 1 comes first, and in block 0 index 1
        // ("b") comes before index 0 ("a").
        List<LineParcel> lines = Arrays.asList(line(1, 0, "c", new Rect(0, 50, 30, 60), 0.9f),
                line(0, 1, "b", new Rect(0, 15, 40, 25), 0.4f), line(0, 0, "a", new Rect(5, 0, 20, 10), 0.8f));
        TextParcel parcel = new TextParcel("a\nb\nc", Arrays.asList(new TextBlockParcel(lines)));
        SparseArray<DetectionResult.DetectedLine> blocks = OcrParcelConverter.toBlockMap(parcel);
        assertEquals(2, blocks.size());
        DetectionResult.DetectedLine first = blocks.get(0);
        // Block 0's lines are joined with a newline in index order, "a" then "b", even though they
        // arrived reversed.
        assertEquals("a\nb", first.getText());
        // The box is the union of (5,0,20,10) and (0,15,40,25): left 0, top 0, right 40, bottom
        // 25.
        assertEquals(new Rect(0, 0, 40, 25), first.getBoundingBox());
        // The confidence is the mean of the block's line confidences: (0.8 + 0.4) / 2 = 0.6.
        assertEquals(0.6f, first.getConfidence(), 0.001f);
        assertEquals("en", first.getDominantLabel());
        // Block 1 has one line, and that line has the single word "c" made by the helper.
        assertEquals("c", blocks.get(1).getComponents().get(0).getComponents().get(0).getText());
        // A parcel with an empty block list gives an empty map.
        assertEquals(0, OcrParcelConverter.toBlockMap(new TextParcel("", new ArrayList<>())).size());
    }
}
