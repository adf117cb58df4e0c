/*
 * Mutable holder for one recognized block: its text, language and type strings, plus the list of
 * OcrElement lines inside it.
 */
package ocr.detector.result;

import java.util.ArrayList;
import java.util.List;

public class OcrBlock {
    public String language;
    /**
     * Starts as an empty list, so getLines is non-null until setLines passes null.
     */
    public List<OcrElement> lines = new ArrayList<>();
    public String text;
    public String type;

    public String getLanguage() {
        return this.language;
    }

    public List<OcrElement> getLines() {
        return this.lines;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getLines.
     */
    public void setLines(List<OcrElement> lines) {
        this.lines = lines;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }
}
