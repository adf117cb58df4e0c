/*
 * Describes one recognized page: its words, its paragraphs, its width and height, and a language
 * string. The paragraphs hold the nested layout, which runs through TextArea, TextRegion, TextLine
 * and TextBlock down to Word.
 */
package ml.cloud.document.model;

import java.util.List;

public class DocumentPage {
    public List<Word> words;
    public List<Paragraph> paragraphs;
    public int width;
    public int height;
    public String language;

    public DocumentPage(List<Word> words, List<Paragraph> paragraphs, int width, int height, String language) {
        this.words = words;
        this.paragraphs = paragraphs;
        this.width = width;
        this.height = height;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public int getHeight() {
        return height;
    }

    public List<Word> getWords() {
        return words;
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    public int getWidth() {
        return width;
    }
}
