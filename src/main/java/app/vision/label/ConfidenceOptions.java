package app.vision.label;

import app.module.util.ObjectHelper;

/**
 * Options for the on-device labeler. They are part of the labeler cache key, so equals and
 * hashCode must stay consistent.
 */
public class ConfidenceOptions {

    /**
     * Minimum confidence threshold.
     * The value ranges from 0.0 to 1.0.
     * The default value is 0.5.
     */
    public final float minConfidence;

    /**
     * Obtains the minimum confidence value [0..1].
     *
     * @return Confidence.
     */
    public float getMinConfidence() {
        return minConfidence;
    }

    @Override
    public boolean equals(Object o) {

        // Check Object
        if (o == this) {
            return true;
        }
        if (!(o instanceof ConfidenceOptions)) {
            return false;
        }

        // Compare
        ConfidenceOptions settings = (ConfidenceOptions) o;
        // Compared with ==, so 0.0 and -0.0 are equal here, unlike the Float.compare used in
        // ClassificationOptions.
        return minConfidence == settings.minConfidence;
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hash(minConfidence);
    }

    /**
     * No range check here. Only the builder's setter validates.
     */
    public ConfidenceOptions(float minConfidence) {
        this.minConfidence = minConfidence;
    }

    public static class ConfidenceOptionsBuilder {
        /**
         * Default minimum confidence.
         */
        public static final float DEFAULT_MIN_CONFIDENCE = 0.5f;

        /**
         * Minimum confidence
         */
        public float minConfidence = DEFAULT_MIN_CONFIDENCE;

        /**
         * Build ConfidenceOptions.
         *
         * @return Options
         */
        public ConfidenceOptions build() {
            return new ConfidenceOptions(minConfidence);
        }

        /**
         * Set minimum confidence threshold.
         * The value ranges from 0.0 to 1.0.
         * The default value is 0.5.
         *
         * @param minConfidence Confidence
         * @return Builder
         * @throws IllegalArgumentException if the confidence threshold is out of range [0f, 1f].
         */
        public ConfidenceOptionsBuilder setMinConfidence(float minConfidence) {
            // Bounds are inclusive: 0 and 1 are accepted, and 1.01 throws.
            if (minConfidence < 0 || minConfidence > 1) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }
            this.minConfidence = minConfidence;
            return this;
        }


    }
}
