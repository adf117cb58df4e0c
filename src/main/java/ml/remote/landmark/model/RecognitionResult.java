/*
 * Mutable holder pairing a list of RecognizedItem entries with a text string and a language
 * string.
 */
package ml.remote.landmark.model;

import java.util.List;

public class RecognitionResult {

    public List<RecognizedItem> items;

    public String text;

    public String language;

    public List<RecognizedItem> getItems() {
        return items;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }

    public void setItems(List<RecognizedItem> items) {
        // Keeps the caller's list itself, so later edits to it show through getItems.
        this.items = items;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
