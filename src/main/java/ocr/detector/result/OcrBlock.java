package ocr.detector.result;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder. lines starts as an empty list, so getLines returns null only after
 * setLines(null).
 */
public class OcrBlock {
    public String language;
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

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setLines(List<OcrElement> list) {
        this.lines = list;
    }

    public void setText(String str) {
        this.text = str;
    }

    public void setType(String str) {
        this.type = str;
    }
}
