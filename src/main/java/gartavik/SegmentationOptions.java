/*
 * Holds immutable segmentation settings with value equality, so they can serve as cache keys. The
 * nested Builder supplies defaults.
 */
package gartavik;

import java.util.Arrays;

/**
 * Maintaining segmentation detection options.
 */
public class SegmentationOptions {

    public static final int MODE_ACCURATE = 1;

    public static final int MODE_FAST = 0;

    public final int mode;

    public final int level;

    public final boolean enabled;

    public SegmentationOptions(int mode, boolean enabled, int level) {
        this.mode = mode;
        this.enabled = enabled;
        this.level = level;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Two options are equal exactly when mode, enabled and level all match. hashCode hashes the
     * same three fields, so equal options map to the same ImageSegmentationDetector cache entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SegmentationOptions)) {
            return false;
        }

        SegmentationOptions cmp = (SegmentationOptions) obj;
        return cmp.mode == this.mode &&
                cmp.enabled == this.enabled &&
                cmp.level == this.level;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.mode, this.enabled, this.level});
    }

    public static class Builder {

        /**
         * Defaults are enabled, MODE_FAST and level 0. The setters accept any value without checks
         * and return the builder for chaining.
         */
        public boolean enabled = true;
        public int mode = MODE_FAST;
        public int level = 0;

        public SegmentationOptions build() {
            return new SegmentationOptions(mode, enabled, level);
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
