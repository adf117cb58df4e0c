/*
 * Holds one symbol's text, language and confidence score, stored and returned as plain fields.
 */
package vision.text.result;

import sdk.common.annotation.ServiceMethod;

public class TextSymbol {
    @ServiceMethod
    public String text;
    @ServiceMethod
    public String language;
    @ServiceMethod
    public float confidence;

    public String getText() {
        return text;
    }

    public float getConfidence() {
        return confidence;
    }
}
