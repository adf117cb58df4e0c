package app.vision.label;

import app.module.util.ObjectHelper;

/**
 * Options for the AutoML labeler. All three fields form its cache key through equals and hashCode,
 * so a field added later must go into both.
 */
public class ClassificationOptions {

    /**
     * Minimum confidence threshold.
     * The value ranges from 0.0 to 1.0.
     * The default value is 0.5.
     */
    public final float minConfidence;

    /**
     * Enable tracking feature.
     * The default value is false.
     */
    public final boolean trackingEnabled;

    /**
     * The maximum number of results displayed.
     * The default value is 0.
     */
    public final int maxResults;

    /**
     * Obtains the maximum number of results displayed.
     *
     * @return Maximum number of results.
     */
    public int getMaxResults() {
        return maxResults;
    }

    /**
     * Obtains the minimum confidence value [0..1].
     *
     * @return Confidence.
     */
    public float getMinConfidence() {
        return minConfidence;
    }


    /**
     * Judges whether tracking is enabled.
     *
     * @return Flag. Return <tt>true</tt> if tracking is enabled, else <tt>false</tt>.
     */
    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    @Override
    public boolean equals(Object o) {

        // Check Object
        if (o == this) {
            return true;
        }
        if (!(o instanceof ClassificationOptions)) {
            return false;
        }

        // Compare
        ClassificationOptions settings = (ClassificationOptions) o;
        // Float.compare treats NaN as equal to itself and keeps 0.0 apart from -0.0, so cache
        // lookups follow those rules.
        return
                Float.compare(minConfidence, settings.minConfidence) == 0 &&
                        trackingEnabled == settings.trackingEnabled &&
                        maxResults == settings.maxResults;
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hash(minConfidence, trackingEnabled, maxResults);
    }

    /**
     * Stores values as given. Only the builder checks minConfidence.
     */
    public ClassificationOptions(float minConfidence, boolean trackingEnabled, int maxResults) {
        this.minConfidence = minConfidence;
        this.trackingEnabled = trackingEnabled;
        this.maxResults = maxResults;
    }

    public static class ClassificationOptionsBuilder {
        /**
         * Default minimum confidence.
         */
        public static final float DEFAULT_MIN_CONFIDENCE = 0.5f;

        /**
         * Minimum confidence
         */
        public float minConfidence = DEFAULT_MIN_CONFIDENCE;

        /**
         * Maximum size displayed.
         */
        public int maxResults = 0;

        /**
         * Flag. Indicate tracking is enabled or not.
         */
        public boolean trackingEnabled = false;

        /**
         * Build ClassificationOptions.
         *
         * @return Options.
         */
        public ClassificationOptions build() {
            return new ClassificationOptions(minConfidence, trackingEnabled, maxResults);
        }

        /**
         * Enable tracking.
         *
         * @return Builder.
         */
        public ClassificationOptionsBuilder enableTracking() {
            // Tracking can only be switched on. No builder call turns it back off.
            trackingEnabled = true;
            return this;
        }

        /**
         * Set the maximum number of results displayed.
         *
         * @param maxResults Size.
         * @return Builder.
         */
        public ClassificationOptionsBuilder setMaxResults(int maxResults) {
            // Any int is stored unchanged, with no range check.
            this.maxResults = maxResults;
            return this;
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
        public ClassificationOptionsBuilder setMinConfidence(float minConfidence) {
            // Bounds are inclusive: 0 and 1 are accepted, and -0.1 throws.
            if (minConfidence < 0 || minConfidence > 1) {
                throw new IllegalArgumentException("Minimum possibility should be in range [0.0f, 1.0f].");
            }
            this.minConfidence = minConfidence;
            return this;
        }
    }
}
