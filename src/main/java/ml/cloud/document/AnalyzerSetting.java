/*
 * Holds the options for one cloud document request: recognition languages, whether to run border
 * detection first, and the coordinate type. The constructor and the nested Builder normalize input
 * the same way, so a null language list becomes empty and any coordinate type other than "ARC"
 * becomes "NGON". equals and hashCode compare all three values, which lets DocumentAnalyzer use
 * settings as cache keys.
 */
package ml.cloud.document;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnalyzerSetting {
    public final List<String> languages;
    public final boolean detectBorder;
    public final String coordsType;

    public String getCoordsType() {
        return this.coordsType;
    }

    public List<String> getLanguages() {
        return this.languages;
    }

    public final boolean isDetectBorder() {
        return this.detectBorder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof AnalyzerSetting)) {
            return false;
        } else {
            AnalyzerSetting other = (AnalyzerSetting)obj;
            // Languages are compared by list equality, so order matters: ["en","fr"] and
            // ["fr","en"] are different settings.
            return this.languages.equals(other.getLanguages())
                && this.detectBorder == other.detectBorder
                && this.coordsType.equals(other.coordsType);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.languages, this.detectBorder, this.coordsType);
    }

    /**
     * coordsType must be non-null, since equals is called on it. The languages list is kept by
     * reference, so it should not be changed while the setting is in use as a key.
     */
    public AnalyzerSetting(List<String> languages, boolean detectBorder, String coordsType) {
        if (languages == null) {
            this.languages = new ArrayList<>();
        } else {
            this.languages = languages;
        }
        this.detectBorder = detectBorder;
        // The match is case-sensitive, so "arc" is stored as "NGON".
        if (coordsType.equals("ARC")) {
            this.coordsType = coordsType;
        } else {
            this.coordsType = "NGON";
        }
    }


    public static class Builder {
        public List<String> languages = new ArrayList<>();
        public boolean detectBorder = false;
        public String coordsType = "NGON";

        public Builder() {
        }

        public AnalyzerSetting build() {
            return new AnalyzerSetting(this.languages, this.detectBorder, this.coordsType);
        }

        public Builder enableDetectBorder() {
            this.detectBorder = true;
            return this;
        }

        public Builder setCoordsType(String coordsType) {
            if (coordsType.equals("ARC")) {
                this.coordsType = coordsType;
            } else {
                this.coordsType = "NGON";
            }

            return this;
        }

        public Builder setLanguages(List<String> languages) {
            this.languages = languages;
            if (languages == null) {
                this.languages = new ArrayList<>();
            }
            return this;
        }
    }
}
