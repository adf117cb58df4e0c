/*
 * Mutable result of one detection: a bounding Rect, an optional tracking id, an optional
 * confidence and an int category from the CATEGORY constants. ObjectAnalyzer.toDetectedObjects
 * builds these from remote parcels, leaving the tracking id or confidence null in some cases, so
 * callers must handle both.
 */
package sdk.kit.ml.vision.objects;

import android.graphics.Rect;

public class DetectedObject {
    public Rect bounds;

    public Integer trackingId;

    public Float confidence;

    public int category;

    public static final int CATEGORY_0 = 0;

    public static final int CATEGORY_1 = 1;

    public static final int CATEGORY_2 = 2;

    public static final int CATEGORY_3 = 3;

    public static final int CATEGORY_4 = 4;

    public static final int CATEGORY_5 = 5;

    public static final int CATEGORY_6 = 6;

    public DetectedObject(Rect bounds, Integer trackingId, Float confidence, int category) {
        // Copies the Rect, so later edits to the caller's Rect leave these bounds unchanged.
        this.bounds = new Rect(bounds);
        this.trackingId = trackingId;
        this.confidence = confidence;
        this.category = category;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Integer getTrackingId() {
        return trackingId;
    }

    public int getCategory() {
        return category;
    }

    public Float getConfidence() {
        return confidence;
    }

    /**
     * Unlike the constructor, this stores the given Rect without copying it.
     */
    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setTrackingId(Integer trackingId) {
        this.trackingId = trackingId;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setConfidence(Float confidence) {
        this.confidence = confidence;
    }
}
