/*
 * A paragraph of recognized text with its outline points, its confidence and the TextArea items it
 * contains. The no-argument constructor leaves the lists and the text null, so callers must check
 * them before use.
 */
package ml.cloud.document.model;

import ml.cloud.api.Coordinate;

import java.util.List;

public class Paragraph {
    public List<Coordinate> points;
    public List<TextArea> areas;
    public String text;
    public double confidence;

    public Paragraph() {
    }

    public Paragraph(List<Coordinate> points, List<TextArea> areas, String text, double confidence) {
        this.points = points;
        this.areas = areas;
        this.text = text;
        this.confidence = confidence;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Coordinate> getPoints() {
        return points;
    }

    public List<TextArea> getAreas() {
        return areas;
    }

    public String getText() {
        return text;
    }
}
