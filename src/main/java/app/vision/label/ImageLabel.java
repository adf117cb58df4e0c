package app.vision.label;

import app.module.util.ObjectHelper;

public class ImageLabel {
    /**
     * mid value
     * */
    public final String mid;

    /**
     * confidence score.
     * The value ranges from 0.0 to 1.0.
     * */
    public final float confidence;

    /**
     * Label text
     */
    public final String text;

    /**
     * Constructor method
     * @param text Label text.
     * @param confidence Confidence score.
     * @param mid mid value.
     */
    public ImageLabel(String text, float confidence, String mid) {
        this.text = text;
        this.mid = mid;
        // Clamps into [0, 1]: -0.2 becomes 0 and 1.3 becomes 1. Float.compare ranks NaN above 1,
        // so NaN is stored as 1, and -0.0 is stored as 0.
        if (Float.compare(confidence, 0f) < 0) {
            this.confidence = 0f;
        } else if (Float.compare(confidence, 1f) > 0) {
            this.confidence = 1f;
        } else {
            this.confidence = confidence;
        }
    }

    /**
     * Obtains the mid value
     * @return mid value.
     */
    public String getMid() {
        return mid;
    }

    /**
     * Obtains the label.
     * @return Label.
     */
    public String getText() {
        return text;
    }

    /**
     * Obtains the confidence. The value is a floating point number ranging from 0.0 to 1.0.
     * @return confidence.
     */
    public float getConfidence() {
        return confidence;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ImageLabel)) {
            return false;
        }
        ImageLabel otherLabel;
        otherLabel = (ImageLabel) other;
        // Equal only when mid, text and confidence all match, with confidence compared by
        // Float.compare.
        if (!ObjectHelper.equal(this.mid, otherLabel.getMid())) {
            return false;
        }
        if (!ObjectHelper.equal(this.text, otherLabel.getText())) {
            return false;
        }
        return Float.compare(this.confidence, otherLabel.getConfidence()) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return ObjectHelper.hash(this.mid, this.text, this.confidence);
    }
}
