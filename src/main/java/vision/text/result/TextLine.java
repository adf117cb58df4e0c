/*
 * Holds one line of text with its language, direction and the TextSymbols it contains; the getters
 * return the public fields unchanged.
 */
package vision.text.result;

import sdk.common.annotation.ServiceMethod;

import java.util.List;

public class TextLine {
    @ServiceMethod
    public String text;
    @ServiceMethod
    public String language;
    @ServiceMethod
    public String direction;
    @ServiceMethod
    public List<TextSymbol> symbols;

    public String getText() {
        return text;
    }

    public List<TextSymbol> getSymbols() {
        return symbols;
    }

    public String getLanguage() {
        return language;
    }

    public String getDirection() {
        return direction;
    }
}
