/*
 * One area inside a Paragraph, outlined by its points and split into TextRegion items, with a
 * confidence value. Both lists are stored as passed and may be null.
 */
package ml.cloud.document.model;

import ml.cloud.api.Coordinate;

import java.util.List;

public class TextArea {
    public List<Coordinate> points;
    public List<TextRegion> regions;
    public double confidence;

    public TextArea(List<Coordinate> points, List<TextRegion> regions, double confidence) {
        this.points = points;
        this.regions = regions;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Coordinate> getPoints() {
        return points;
    }

    public List<TextRegion> getRegions() {
        return regions;
    }
}
