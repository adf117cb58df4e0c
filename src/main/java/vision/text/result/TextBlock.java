/*
 * Holds one block of text: its full string, a TextModel and the TextLines it is made of; each
 * getter returns its field as is.
 */
package vision.text.result;

import sdk.common.annotation.ServiceMethod;

import java.util.List;

public class TextBlock {
    @ServiceMethod
    public String text;
    @ServiceMethod
    public TextModel model;
    @ServiceMethod
    public List<TextLine> lines;

    public List<TextLine> getLines() {
        return lines;
    }

    public TextModel getModel() {
        return model;
    }

    public String getText() {
        return text;
    }
}
