/*
 * A region inside a TextArea, outlined by points and made of TextLine items, with a confidence.
 * The lists are stored as passed, without copying.
 */
package ml.cloud.document.model;

import ml.cloud.api.Coordinate;

import java.util.List;

public class TextRegion {
    public List<Coordinate> points;
    public List<TextLine> lines;
    public double confidence;

    public TextRegion(List<Coordinate> points, List<TextLine> lines, double confidence) {
        this.points = points;
        this.lines = lines;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Coordinate> getPoints() {
        return points;
    }

    public List<TextLine> getLines() {
        return lines;
    }
}
