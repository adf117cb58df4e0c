/*
 * Holds the immutable options for one product vision search and maps region codes to country
 * codes. Options are gathered in the mutable Builder, whose setters check maxResults and region,
 * and build() copies them into a SearchConfig. The region-to-country table is a static map filled
 * by the Builder constructor, so getCountry and setRegion see entries only after at least one
 * Builder has been created. equals and hashCode cover all seven fields, letting equal
 * configurations share one cached search client.
 */
package app.vision.search;

import android.text.TextUtils;

import sdk.common.annotation.ServiceMethod;

import app.module.util.ObjectHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Product Vision Search Options
 */
public class SearchConfig {

    /**
     * REGION_DEFAULT has no entry in the country table, so a config built with it returns a null
     * country and the search client throws "region is required" for it.
     */
    @ServiceMethod
    public static final int REGION_DEFAULT = 1001;

    @ServiceMethod
    public static final int REGION_CN = 1002;

    @ServiceMethod
    public static final int REGION_SG = 1003;

    @ServiceMethod
    public static final int REGION_DE = 1004;

    @ServiceMethod
    public static final int REGION_RU = 1005;

    /**
     * The two alternate codes map to the same countries as their main codes, DE and SG.
     */
    @ServiceMethod
    public static final int REGION_DE_ALT = 1006;

    @ServiceMethod
    public static final int REGION_SG_ALT = 1007;

    public final boolean autoCrop;

    public final Integer classType;

    public final int maxResults;

    public final float scoreThreshold;

    public final int region;

    public final String apiKey;

    public final boolean cloud;

    public String getCountry() {
        // Reads the static table filled by Builder constructors; if no Builder was ever created
        // the table is empty and every region gives null.
        return Builder.getRegionCountries().containsKey(this.region) ? (String) Builder.getRegionCountries().get(this.region) : null;
    }

    @ServiceMethod
    public Integer getClassType() {
        return classType;
    }

    @ServiceMethod
    public int getMaxResults() {
        return maxResults;
    }

    @ServiceMethod
    public float getScoreThreshold() {
        return scoreThreshold;
    }

    @ServiceMethod
    public String getApiKey() {
        return apiKey;
    }

    @ServiceMethod
    public int getRegion() {
        return region;
    }

    @ServiceMethod
    public boolean isAutoCrop() {
        return autoCrop;
    }

    @ServiceMethod
    public final boolean isCloud() {
        return cloud;
    }

    @Override
    @ServiceMethod
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SearchConfig)) {
            return false;
        } else {
            SearchConfig o = (SearchConfig) obj;
            // apiKey is compared with TextUtils.equals, which treats two nulls as equal; the
            // primitive fields are compared with ==.
            return this.maxResults == o.maxResults && this.scoreThreshold == o.scoreThreshold && this.cloud == o.cloud && TextUtils.equals(this.apiKey, o.apiKey) && this.autoCrop == o.autoCrop && ObjectHelper.equal(this.classType, o.classType) && this.region == o.region;
        }
    }

    @Override
    @ServiceMethod
    public int hashCode() {
        return ObjectHelper.hash(new Object[]{this.maxResults, this.scoreThreshold, this.cloud, this.apiKey, this.autoCrop, this.classType, this.region});
    }

    public SearchConfig(float scoreThreshold, int maxResults, boolean cloud, String apiKey, boolean autoCrop, Integer classType, int region) {
        this.scoreThreshold = scoreThreshold;
        this.maxResults = maxResults;
        this.cloud = cloud;
        this.apiKey = apiKey;
        this.autoCrop = autoCrop;
        this.classType = classType;
        this.region = region;
    }

    /**
     * This class is used to set advanced settings for the product vision search.
     */
    public static final class Builder {

        /**
         * Shared by all Builder instances; each Builder constructor puts the same six entries
         * again, so repeated construction leaves the table unchanged.
         */
        public static final Map<Integer, String> regionCountries = new HashMap();

        /**
         * Defaults are autoCrop on, 20 results, score threshold 0, cloud off, REGION_DEFAULT, and
         * null classType and apiKey. The fields are public, so direct assignment skips the setter
         * checks.
         */
        public boolean autoCrop = true;

        public Integer classType;

        public int maxResults = 20;

        public float scoreThreshold;

        public boolean cloud;

        public String apiKey;

        public int region = REGION_DEFAULT;

        public Builder() {
            regionCountries.put(REGION_CN, "CN");
            regionCountries.put(REGION_SG, "SG");
            regionCountries.put(REGION_SG_ALT, "SG");
            regionCountries.put(REGION_DE, "DE");
            regionCountries.put(REGION_DE_ALT, "DE");
            regionCountries.put(REGION_RU, "RU");
        }

        public static Map getRegionCountries() {
            return regionCountries;
        }

        /**
         * Create a SearchConfig object based on the Builder object.
         *
         * @return SearchConfig
         */
        @ServiceMethod
        public SearchConfig build() {
            // Copies the current Builder values, so later setter calls on the same Builder do not
            // change configs already built.
            return new SearchConfig(this.scoreThreshold, this.maxResults, this.cloud, this.apiKey, this.autoCrop, this.classType, this.region);
        }

        /**
         * Enable cloud analyser/detector
         *
         * @return Builder
         */
        @ServiceMethod
        public Builder enableCloud() {
            // No setter turns cloud back off; the flag stays true for this Builder once set.
            this.cloud = true;
            return this;
        }

        /**
         * Sets the autoCrop flag.
         *
         * @param autoCrop autoCrop
         * @return Builder
         */
        @ServiceMethod
        public Builder setAutoCrop(boolean autoCrop) {
            // autoCrop is later sent to the server as the globalRegion field.
            this.autoCrop = autoCrop;
            return this;
        }

        /**
         * Sets the image categories to be identified.
         *
         * @param classType classType
         * @return Builder
         */
        @ServiceMethod
        public Builder setClassType(Integer classType) {
            this.classType = classType;
            return this;
        }

        /**
         * Sets the maximum number of products to be identified from the image.
         *
         * @param maxResults maxResults
         * @return Builder
         */
        @ServiceMethod
        public Builder setMaxResults(int maxResults) {
            // Accepts 1 through 100 inclusive; 0 or 101 throws IllegalArgumentException and keeps
            // the previous value.
            if (maxResults >= 1 && maxResults <= 100) {
                this.maxResults = maxResults;
                return this;
            } else {
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "maxResults must be between %d and %d", 1, 100));
            }
        }

        /**
         * Sets the score threshold.
         *
         * @param scoreThreshold scoreThreshold
         * @return Builder
         */
        @ServiceMethod
        public Builder setScoreThreshold(float scoreThreshold) {
            // No range check is made; any float is stored.
            this.scoreThreshold = scoreThreshold;
            return this;
        }

        /**
         * Sets the apiKey.
         *
         * @param apiKey apiKey
         * @return Builder
         */
        @ServiceMethod
        public Builder setApiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /**
         * Sets the region.
         *
         * @param region region
         * @return Builder
         */
        @ServiceMethod
        public Builder setRegion(int region) {
            // Valid codes are the keys of the country table, 1002 through 1007; REGION_DEFAULT
            // itself is rejected here.
            if (regionCountries.containsKey(region)) {
                this.region = region;
                return this;
            } else {
                throw new IllegalArgumentException("region is not available");
            }
        }
    }
}
