/*
 * Converts OCR parcels to and from the vision model types. toFrameParcel packs a camera Frame for
 * recognition. toBlockMap takes the returned TextParcel, flattens the lines of every
 * TextBlockParcel, regroups them by block index f() and line index l(), and passes each group to
 * toBlock. toBlock builds a DetectedBlock per line through toLine, which builds a DetectedElement
 * per element through toElement. Group geometry comes from boundingRect, an axis-aligned box, and
 * from boundingPoints, which rotates corners into the first line's frame with toLocalPoints, takes
 * min and max, and rotates back with buildRotatedPoints.
 */
package ocr.detector;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.ElementParcel;
import com.huawei.hms.ml.common.ocr.LineParcel;
import com.huawei.hms.ml.common.ocr.TextBlockParcel;
import com.huawei.hms.ml.common.ocr.TextDetectorFrameParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;

import vision.camera.Frame;
import vision.detect.model.Label;
import vision.detect.model.DetectionResult.DetectedBlock;
import vision.detect.model.DetectionResult.DetectedElement;
import vision.detect.model.DetectionResult.DetectedLine;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public final class OcrParcelConverter {
    // Rotates the rectangle by the block's angle and moves it to the block's first corner.
    public static Point[] buildRotatedPoints(int left, int top, int right, int bottom, DetectedBlock detectedBlock) {
        // The block's first corner is the pivot, so the block needs at least one corner.
        int originX = detectedBlock.getCorners()[0].x;
        int originY = detectedBlock.getCorners()[0].y;
        double sin = Math.sin(Math.toRadians(detectedBlock.getRotation()));
        double cos = Math.cos(Math.toRadians(detectedBlock.getRotation()));
        Point[] corners = {new Point(left, top), new Point(right, top), new Point(right, bottom), new Point(left, bottom)};
        for (int i = 0; i < 4; i++) {
            // This rotates by the angle around the local origin and then translates. At 90
            // degrees, (10, 0) becomes (0, 10). The int cast truncates toward zero rather than
            // rounding.
            int rotatedX = (int) ((corners[i].x * cos) - (corners[i].y * sin));
            int rotatedY = (int) ((corners[i].x * sin) + (corners[i].y * cos));
            corners[i].x = rotatedX;
            corners[i].y = rotatedY;
            corners[i].offset(originX, originY);
        }
        return corners;
    }

    // Maps the block's corners into the reference block's unrotated coordinate frame.
    public static Point[] toLocalPoints(DetectedBlock detectedBlock, DetectedBlock reference) {
        // This undoes buildRotatedPoints: it subtracts the reference's first corner, then rotates
        // by the negative angle. With the reference at (100, 50) and 90 degrees, the point (100,
        // 60) becomes (0, 10) and then (10, 0).
        int offsetX = -reference.getCorners()[0].x;
        int offsetY = -reference.getCorners()[0].y;
        double sin = Math.sin(Math.toRadians(reference.getRotation()));
        double cos = Math.cos(Math.toRadians(reference.getRotation()));
        Point[] points = detectedBlock.getCorners();
        Point[] corners = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Each corner is copied into a new Point, so the block's own corners are not shifted
            // in place.
            corners[i] = new Point(points[i].x, points[i].y);
            corners[i].offset(offsetX, offsetY);
            int localX = (int) ((corners[i].x * cos) + (corners[i].y * sin));
            int localY = (int) ((-corners[i].x * sin) + (corners[i].y * cos));
            corners[i].x = localX;
            corners[i].y = localY;
        }
        return corners;
    }

    /**
     * The frame's width, height, rotation, format and timestamp are copied over, and the pixel
     * data only when a buffer exists. ByteBuffer.array() returns the whole backing array and
     * throws for buffers without an accessible one, such as direct or read-only buffers.
     */
    public static TextDetectorFrameParcel toFrameParcel(Frame frame) {
        TextDetectorFrameParcel textDetectorFrameParcel = new TextDetectorFrameParcel();
        Frame.FrameMetadata metadata = frame.getMetadata();
        textDetectorFrameParcel.V0 = metadata.getWidth();
        textDetectorFrameParcel.W0 = metadata.getHeight();
        textDetectorFrameParcel.Y0 = metadata.getRotation();
        textDetectorFrameParcel.Z0 = metadata.getFormat();
        ByteBuffer buffer = frame.getByteBuffer();
        if (buffer != null) {
            textDetectorFrameParcel.a1 = buffer.array();
        }
        textDetectorFrameParcel.X0 = frame.getTimestamp();
        return textDetectorFrameParcel;
    }

    /**
     * Each element carries one Label built from i(), and its corners come from f() through
     * toPointArray.
     */
    public static DetectedElement toElement(ElementParcel elementParcel) {
        List labels = new ArrayList();
        labels.add(new Label(elementParcel.i()));
        return new DetectedElement(elementParcel.j(), elementParcel.h(), labels, toPointArray(elementParcel.f()), elementParcel.c());
    }

    // Bounding box of all lines, measured in the first line's rotated frame.
    public static Point[] boundingPoints(List<DetectedBlock> list) {
        // An empty list gives an empty array; otherwise list.get(0) is the reference for both the
        // local frame and the final rotation.
        if (list.size() == 0) {
            return new Point[0];
        }
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (int i = 0; i < list.size(); i++) {
            // The reference line is included too, and its own first corner maps to (0, 0). At
            // angle 0 with origin (0, 0), lines spanning (0,0)-(40,10) and (0,20)-(50,30) give min
            // (0, 0) and max (50, 30).
            for (Point point : toLocalPoints(list.get(i), list.get(0))) {
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }
        }
        // The local box is rotated back and moved to the first line's origin, which gives four
        // corners in image coordinates.
        return buildRotatedPoints(minX, minY, maxX, maxY, list.get(0));
    }

    /**
     * Elements keep the order of lineParcel.j(), and the line carries one Label from k().
     */
    public static DetectedBlock toLine(LineParcel lineParcel) {
        List labels = new ArrayList();
        labels.add(new Label(lineParcel.k()));
        List children = new ArrayList();
        for (ElementParcel elementParcel : lineParcel.j()) {
            children.add(toElement(elementParcel));
        }
        return new DetectedBlock(lineParcel.n(), lineParcel.m(), labels, children, toPointArray(lineParcel.i()), lineParcel.h());
    }

    /**
     * Returns null for a null or empty group. Lines are read in ascending key order, which is line
     * index order after toBlockMap.
     */
    public static DetectedLine toBlock(SparseArray<LineParcel> lineGroup) {
        if (lineGroup == null || lineGroup.size() == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        List labels = new ArrayList();
        List children = new ArrayList();
        float confidenceSum = 0.0f;
        int size = lineGroup.size();
        for (int i = 0; i < size; i++) {
            LineParcel lineParcel = lineGroup.valueAt(i);
            DetectedBlock line = toLine(lineParcel);
            children.add(line);
            // confidenceSum averages lineParcel.h() over the group. Two lines with 0.8 and 0.6 give 0.7. size
            // is non-zero after the check above.
            confidenceSum += lineParcel.h();
            // Line texts are joined with a newline and no trailing separator, so lines "ab" and
            // "cd" give "ab\ncd".
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(line.getText());
            labels.add(new Label(lineParcel.k()));
        }
        // The group has both an axis-aligned Rect from boundingRect and rotated corners from
        // boundingPoints, and one Label per line.
        return new DetectedLine(text.toString(), boundingRect(children), labels, children, boundingPoints(children), confidenceSum / size);
    }

    /**
     * A null or empty list gives an empty array; otherwise the same Point objects are placed in
     * the array, not copies.
     */
    public static Point[] toPointArray(List<Point> list) {
        if (list == null || list.size() <= 0) {
            return new Point[0];
        }
        Point[] corners = new Point[list.size()];
        for (int i = 0; i < list.size(); i++) {
            corners[i] = list.get(i);
        }
        return corners;
    }

    /**
     * An empty list leaves the sentinels, so left would exceed right; toBlock only calls this with
     * at least one line.
     */
    public static Rect boundingRect(List<DetectedBlock> list) {
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        for (DetectedBlock block : list) {
            for (Point point : block.getCorners()) {
                minX = Math.min(minX, point.x);
                maxX = Math.max(maxX, point.x);
                minY = Math.min(minY, point.y);
                maxY = Math.max(maxY, point.y);
            }
        }
        return new Rect(minX, minY, maxX, maxY);
    }

    // Groups all lines by block index, ordered by line index within each block.
    public static SparseArray<DetectedLine> toBlockMap(TextParcel textParcel) {
        // A null TextParcel, a null block list or an empty block list all give an empty
        // SparseArray rather than null.
        if (textParcel == null || textParcel.c() == null || textParcel.c().size() == 0) {
            return new SparseArray<>();
        }
        SparseArray groups = new SparseArray();
        List<TextBlockParcel> blocks = textParcel.c();
        List allLines = new ArrayList();
        for (TextBlockParcel textBlockParcel : blocks) {
            List<LineParcel> lines = textBlockParcel.i();
            // Blocks whose line list is null or empty add no lines.
            if (!(lines == null || lines.size() == 0)) {
                allLines.addAll(lines);
            }
        }
        int size = allLines.size();
        int index = 0;
        for (int i = 0; i < size; i++) {
            LineParcel lineParcel = (LineParcel) allLines.get(i);
            // Lines are grouped by f() and ordered by l(). SparseArray.append keeps keys sorted
            // even when they arrive out of order, and a repeated line index replaces the earlier
            // line. For example, (f,l) pairs (1,0), (0,1) and (1,1) give groups {0: {1}, 1: {0,
            // 1}}.
            SparseArray lineArray = (SparseArray) groups.get(lineParcel.f());
            if (lineArray == null) {
                lineArray = new SparseArray();
                groups.append(lineParcel.f(), lineArray);
            }
            lineArray.append(lineParcel.l(), lineParcel);
        }
        // The result is keyed by block index in ascending order, with one DetectedLine per group.
        SparseArray<DetectedLine> result = new SparseArray<>(groups.size());
        while (index < groups.size()) {
            result.append(groups.keyAt(index), toBlock((SparseArray) groups.valueAt(index)));
            index++;
        }
        return result;
    }
}
