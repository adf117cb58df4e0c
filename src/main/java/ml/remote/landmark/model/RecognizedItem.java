/*
 * Mutable record of one recognized entry: its text, a list of CornerPoint values, a width, a
 * confidence value and a list of Span values, all public and also reachable through accessors.
 */
package ml.remote.landmark.model;

import java.util.List;

public class RecognizedItem {

    public String text;

    public List<CornerPoint> corners;

    public double width;

    public double confidence;

    public List<Span> spans;

    public String getText() {
        return text;
    }

    public List<CornerPoint> getCorners() {
        return corners;
    }

    public double getWidth() {
        return width;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Span> getSpans() {
        return spans;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Both lists are stored by reference rather than copied, and null is accepted and returned as
     * is.
     */
    public void setCorners(List<CornerPoint> corners) {
        this.corners = corners;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setSpans(List<Span> spans) {
        this.spans = spans;
    }
}
