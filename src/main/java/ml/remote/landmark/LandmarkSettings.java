package ml.remote.landmark;

import app.module.util.ObjectHelper;

/**
 * Immutable detection options. Equality covers all three fields, so instances work as part of the
 * analyzer cache key.
 */
public class LandmarkSettings {

    public final int mode;

    public final int topNum;

    public final boolean cloud;

    /**
     * Argument order is topNum, mode, cloud, which differs from the field declaration order.
     */
    public LandmarkSettings(int topNum, int mode, boolean cloud) {
        this.topNum = topNum;
        this.mode = mode;
        this.cloud = cloud;
    }

    /**
     * Create builder
     * @return  LandmarkSettingsBuilder
     */
    public LandmarkSettingsBuilder newBuilder() {
        // Returns a builder holding default values, not one copied from this instance.
        return new LandmarkSettingsBuilder();
    }

    public static final int MODE_FAST = 1;

    public static final int MODE_ACCURATE = 2;

    /**
     * Default detection setting. Used to configure the initialization.
     */
    public static final LandmarkSettings DEFAULT = new LandmarkSettingsBuilder().build();

    public int getTopNum() {
        return topNum;
    }

    public int getMode() {
        return mode;
    }

    public final boolean isCloud() {
        return cloud;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof LandmarkSettings)) {
            return false;
        }
        LandmarkSettings other = (LandmarkSettings) object;
        return topNum == other.topNum && mode == other.mode && cloud == other.cloud;
    }

    @Override
    public int hashCode() {
        // Must stay consistent with equals, since both decide cache hits in
        // RemoteLandmarkAnalyzer.
        return ObjectHelper.hash(topNum, mode, cloud);
    }

    /**
     * Defaults are MODE_FAST, 10 results and cloud off. The setters accept any int without checks,
     * and cloud can only be switched on.
     */
    public static class LandmarkSettingsBuilder {

        public int mode = LandmarkSettings.MODE_FAST;

        public int topNum = 10;

        public boolean cloud = false;

        /**
         * Setting the detection mode.
         * The default value is MODE_FAST.
         *
         * @param mode MODE_FAST or MODE_ACCURATE
         * @return LandmarkSettingsBuilder
         */
        public LandmarkSettingsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Maximum number of detection results.
         * The default value is 10.
         *
         * @param topNum maximum number of results
         * @return LandmarkSettingsBuilder
         */
        public LandmarkSettingsBuilder setTopNum(int topNum) {
            this.topNum = topNum;
            return this;
        }

        /**
         * Cloud detection strategy.
         * When enabled, detection requires the certificate fingerprint to be configured.
         *
         * @return LandmarkSettingsBuilder
         */
        public LandmarkSettingsBuilder enableCloud() {
            this.cloud = true;
            return this;
        }

        /**
         * Build {@link LandmarkSettings}.
         * @return {@link LandmarkSettings}.
         */
        public LandmarkSettings build() {
            return new LandmarkSettings(topNum, mode, cloud);
        }
    }
}
