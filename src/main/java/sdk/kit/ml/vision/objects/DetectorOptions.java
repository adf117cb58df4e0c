package sdk.kit.ml.vision.objects;

import java.util.Arrays;

/**
 * Settings for the object detector. equals and hashCode both use all three fields, so instances
 * with the same settings are interchangeable as ObjectAnalyzer cache keys.
 */
public class DetectorOptions {
    public final int detectionMode;
    public final boolean classification;
    public final boolean multipleObjects;

    public static final int MODE_0 = 0;

    public static final int MODE_1 = 1;

    public static class Builder {
        /**
         * Defaults: MODE_1, a single object, no classification.
         */
        public int detectionMode = DetectorOptions.MODE_1;
        public boolean multipleObjects = false;
        public boolean classification = false;

        /**
         * Set detector mode to one of the {@link #MODE_0} and {@link #MODE_1}.
         *
         * @param detectorMode {@link #MODE_0} or {@link #MODE_1}, by default is
         *     {@link #MODE_1}
         * @return {@link Builder} for creating a {@link DetectorOptions}
         */
        public Builder setDetectionMode(int detectorMode) {
            // The value is stored as given and is not checked against MODE_0 or MODE_1.
            // ObjectAnalyzer sends 2 for MODE_0 and 1 for any other value.
            this.detectionMode = detectorMode;
            return this;
        }

        /**
         * Enable classification.
         *
         * @return {@link Builder} for creating an {@link DetectorOptions}
         */
        public Builder enableClassification() {
            this.classification = true;
            return this;
        }

        /**
         * Enable multiple objects.
         *
         * @return {@link Builder} for creating an {@link DetectorOptions}.
         */
        public Builder enableMultipleObjects() {
            this.multipleObjects = true;
            return this;
        }

        public DetectorOptions build() {
            // The argument order is mode, multipleObjects, classification, as the constructor
            // expects. This differs from the field declaration order, so swapping the two booleans
            // compiles silently.
            return new DetectorOptions(detectionMode, multipleObjects, classification);
        }
    }

    public DetectorOptions(
            int detectorMode, boolean multipleObjects, boolean classification) {
        this.detectionMode = detectorMode;
        this.multipleObjects = multipleObjects;
        this.classification = classification;
    }

    public final int getDetectionMode() {
        return detectionMode;
    }

    public final boolean getClassification() {
        return classification;
    }

    public final boolean getMultipleObjects() {
        return multipleObjects;
    }

    @Override public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof DetectorOptions)) {
            return false;
        }
        DetectorOptions other = (DetectorOptions) o;
        return other.detectionMode == detectionMode
                && other.classification == classification
                && other.multipleObjects == multipleObjects;
    }

    @Override public int hashCode() {
        // The int and both booleans are boxed into the array. The hash covers the same fields as
        // equals, so equal options hash alike.
        return Arrays.hashCode(new Object[] {detectionMode, classification, multipleObjects});
    }
}
