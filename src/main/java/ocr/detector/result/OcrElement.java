/*
 * Mutable holder for one recognized text item: its text, a label, a numeric confidence and a list
 * of Coordinate values.
 */
package ocr.detector.result;

import ml.cloud.api.Coordinate;

import java.util.List;

public class OcrElement {
    public double confidence;
    public String label;
    public String text;
    /**
     * Unlike OcrBlock.lines, this list has no initial value and stays null until setWords is
     * called.
     */
    public List<Coordinate> words;

    public double getConfidence() {
        return this.confidence;
    }

    public List<Coordinate> getWords() {
        return this.words;
    }

    public String getText() {
        return this.text;
    }

    public String getLabel() {
        return this.label;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setWords(List<Coordinate> words) {
        this.words = words;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
