/*
 * Models a detection as a label plus a list of DetectedLine items. Each DetectedLine holds
 * DetectedBlock components, and each DetectedBlock holds DetectedElement leaves. DetectedObject is
 * the shared base: it keeps public mutable fields, and its getters normalise them, giving empty
 * text for null, a copied or empty corner array, null confidence for zero and "und" when no
 * dominant label exists. DetectionResult copies the items it is given into its own list, while the
 * nested types keep the lists passed to them by reference.
 */
package vision.detect.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A detection result: a collection of {@link DetectedLine}s found within an image
 * together with a label.
 */
public class DetectionResult {

    /**
     * An item found in an image, with its text, labels, corners and bounding box.
     */
    public interface DetectedItem {

        /**
         * DetectedObject returns its labels field as is, so this may be null.
         */
        List<Label> getLabels();

        /**
         * Get the most frequent label; if there is no label this returns "und".
         */
        String getDominantLabel();

        /**
         * Get the actual text from the image
         *
         * @return the text from the image
         */
        String getText();

        /**
         * Get the collection of {@link DetectedItem}s as components of this
         */
        List<? extends DetectedItem> getComponents();

        /**
         * DetectedObject never returns null here; it gives a new array, which is empty when no
         * corners were set.
         */
        Point[] getCorners();

        /**
         * Boxed so that a missing value can be null; DetectedObject reports a stored 0 as null.
         */
        Float getConfidence();

        /**
         * Gets the bounding box of the {@link DetectedItem}
         */
        Rect getBoundingBox();
    }

    /**
     * Never null after the no-arg or SparseArray constructor; the List constructor stores whatever
     * label it is given, null included.
     */
    public final String label;

    public final List<DetectedLine> items = new ArrayList<>();

    public List<DetectedLine> getItems() {
        // A read-only view, not a copy, so later changes to the public items list show through it.
        return Collections.unmodifiableList(items);
    }

    public String getLabel() {
        return label;
    }

    public DetectionResult() {
        this.label = "";
    }

    public DetectionResult(String label, SparseArray<DetectedLine> items) {
        this.label = label != null ? label : "";
        // items must not be null, or size() throws NullPointerException; SparseArray keys run in
        // ascending order, so the list keeps that key order.
        for (int i = 0; i < items.size(); i++) {
            DetectedLine item = items.get(items.keyAt(i));
            // Null values held in the SparseArray are skipped rather than added.
            if (item != null) {
                this.items.add(item);
            }
        }
    }

    /**
     * No null checks here: a null label is kept, a null list throws on addAll, and null elements
     * are copied in.
     */
    public DetectionResult(String label, List<DetectedLine> items) {
        this.label = label;
        this.items.addAll(items);
    }

    public static class DetectedObject implements DetectedItem {

        public String text;

        public Rect boundingBox;
        public Point[] corners;
        public float confidence;
        public List<Label> labels;

        @Override
        public List<Label> getLabels() {
            return labels;
        }

        @Override
        public String getDominantLabel() {
            if (labels == null || labels.isEmpty()) {
                return "und";
            }
            // Counts each label text, so labels [en, fr, en] give {en=2, fr=1}.
            Map<String, Integer> labelFreq = new HashMap<>();
            for (Label label : labels) {
                String labelText = label.getText();
                int count = 0;
                if (labelFreq.containsKey(labelText)) {
                    count = labelFreq.get(labelText);
                }
                labelFreq.put(labelText, ++count);
            }
            String dominantLabel = "";
            int highest = 0;
            for (Map.Entry<String, Integer> e : labelFreq.entrySet()) {
                // Only a strictly higher count replaces the current pick, so on a tie the entry
                // met first wins; HashMap iteration order is unspecified, so which tied label wins
                // is not fixed.
                if (highest < e.getValue()) {
                    highest = e.getValue();
                    dominantLabel = e.getKey();
                }
            }
            // A winning label whose text is null or empty is still reported as "und".
            return dominantLabel == null || dominantLabel.isEmpty() ? "und" : dominantLabel;
        }

        @Override
        public String getText() {
            return text != null ? text : "";
        }

        @Override
        public List<? extends DetectedObject> getComponents() {
            return null;
        }

        @Override
        public Point[] getCorners() {
            // Shallow copy: callers get their own array, but the Point objects inside are shared
            // with this item.
            return corners != null ? Arrays.copyOf(corners, corners.length) : new Point[0];
        }

        @Override
        public Float getConfidence() {
            // Zero is read as no confidence, so a real score of exactly 0 also comes back as null.
            return confidence == 0 ? null : confidence;
        }

        @Override
        public Rect getBoundingBox() {
            return boundingBox;
        }

        /**
         * Stores every argument by reference with no checks; any of them may be null.
         */
        public DetectedObject(String text, Rect boundingBox, List<Label> labels, Point[] corners, float confidence) {
            this.confidence = confidence;
            this.corners = corners;
            this.text = text;
            this.boundingBox = boundingBox;
            this.labels = labels;

        }
    }

    /**
     * A detected item made of {@link DetectedElement}s.
     */
    public static class DetectedBlock extends DetectedObject {

        /**
         * Get the collection of {@link DetectedElement}s as components of this
         */
        @Override
        public synchronized List<DetectedElement> getComponents() {
            // Returns the list passed to the constructor itself, which may be null.
            return children;
        }

        /**
         * Angle in degrees of the edge from the first to the second corner.
         */
        public float getRotation() {
            Point[] points = getCorners();
            // getCorners never returns null, so in practice this guards the case of fewer than two
            // corners.
            if (points == null || points.length < 2) return 0;
            Point p1 = points[0];
            Point p2 = points[1];
            // atan2 gives radians in -π..π, converted to degrees; corners (0,0) then (10,10) give
            // 45. Android's y axis points down, so positive angles turn clockwise on screen.
            return (float) (Math.atan2(p2.y - p1.y, p2.x - p1.x) * 180.0 / Math.PI);
        }

        public boolean isFlipped() {
            return false;
        }

        public final List<DetectedElement> children;

        public DetectedBlock(String text, Rect boundingBox, List<Label> labels, List<DetectedElement> children, Point[] corners, float confidence) {
            super(text, boundingBox, labels, corners, confidence);
            this.children = children;
        }
    }

    /**
     * A detected item without components.
     */
    public static class DetectedElement extends DetectedObject {

        public DetectedElement(String text, Rect boundingBox, List<Label> labels, Point[] corners, float confidence) {
            super(text, boundingBox, labels, corners, confidence);
        }

        @Override
        public List<? extends DetectedObject> getComponents() {
            // Leaf level: an element has no components.
            return null;
        }

    }

    /**
     * A detected item made of {@link DetectedBlock}s.
     */
    public static class DetectedLine extends DetectedObject {

        public final List<DetectedBlock> lines;

        @Override
        public List<DetectedBlock> getComponents() {
            // Returns the stored block list by reference; it may be null.
            return lines;
        }

        public DetectedLine(
                String text,
                Rect boundingBox,
                List<Label> labels,
                List<DetectedBlock> lines,
                Point[] corners,
                float confidence
        ) {
            super(text, boundingBox, labels, corners, confidence);
            this.lines = lines;
        }
    }


}
