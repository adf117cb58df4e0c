/*
 * Top of the text result tree: the whole text and its language, plus the TextBlocks that break it
 * down into lines and symbols.
 */
package vision.text.result;

import sdk.common.annotation.ServiceMethod;

import java.util.List;

/**
 * Analysed text from a given image.
 */
public class TextResult {
    @ServiceMethod
    public String text;
    @ServiceMethod
    public String language;
    @ServiceMethod
    public List<TextBlock> blocks;

    public List<TextBlock> getBlocks() {
        return blocks;
    }

    public String getText() {
        return text;
    }

    public String getLanguage() {
        return language;
    }
}
