/*
 * A run of words within a TextLine, with outline points, text, confidence and language. The
 * no-argument constructor starts both lists empty rather than null.
 */
package ml.cloud.document.model;

import ml.cloud.api.Coordinate;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
    public List<Word> words;
    public List<Coordinate> points;
    public String text;
    public double confidence;
    public String language;

    public TextBlock() {
        this.words = new ArrayList<>();
        this.points = new ArrayList<>();
    }

    public TextBlock(List<Word> words, List<Coordinate> points, String text, double confidence, String language) {
        this.words = words;
        this.points = points;
        this.text = text;
        this.confidence = confidence;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public double getConfidence() {
        return confidence;
    }

    public List<Coordinate> getPoints() {
        return points;
    }

    public List<Word> getWords() {
        return words;
    }

    /**
     * Missing text reads as an empty string, so callers can join block texts without null checks.
     */
    public String getText() {
        if (text == null) {
            return "";
        }
        return text;
    }
}
