/*
 * One line of text inside a TextRegion, holding its words, its outline points and the TextBlock
 * items it is divided into, plus a confidence. All values are stored as given to the constructor,
 * so the lists may be null.
 */
package ml.cloud.document.model;

import ml.cloud.api.Coordinate;

import java.util.List;

public class TextLine {
    public List<Word> words;
    public List<Coordinate> points;
    public List<TextBlock> blocks;
    public double confidence;

    public TextLine(List<Word> words, List<Coordinate> points, List<TextBlock> blocks, double confidence) {
        this.words = words;
        this.points = points;
        this.blocks = blocks;
        this.confidence = confidence;
    }

    public List<TextBlock> getBlocks() {
        return blocks;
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
}
