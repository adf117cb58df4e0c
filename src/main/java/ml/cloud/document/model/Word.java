/*
 * The smallest unit of the result: one piece of text and its confidence. DetectionConverter turns
 * it into a Label only when the text is non-empty.
 */
package ml.cloud.document.model;

public class Word {
    public String text;
    public double confidence;

    public Word() {
    }

    public Word(String text, double confidence) {
        this.text = text;
        this.confidence = confidence;
    }

    public final double getConfidence() {
        return this.confidence;
    }

    public final String getText() {
        return this.text;
    }
}
