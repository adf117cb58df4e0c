/*
 * Identifies a detection model by name and version level, compared by value. The builder defaults
 * the name to "rm" and the level to LEVEL_BASIC, ignores a null name and clamps any level other
 * than the two constants back to basic.
 */
package vision.detect.model;

import app.module.util.ObjectHelper;

/**
 * Name and version level of a detection model.
 */
public class ModelInfo {
    public static final int LEVEL_BASIC = 1;
    /**
     * Evaluates to 2; these two constants are the only versions the builder keeps.
     */
    public static final int LEVEL_FULL = LEVEL_BASIC + 1;

    public final String name;
    public final int version;

    public ModelInfo(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelInfo)) {
            return false;
        }
        ModelInfo other = (ModelInfo) obj;
        // Calls name.equals directly, so a ModelInfo built through the constructor with a null
        // name throws here.
        return (
                this.name.equals(other.getName())
                        && this.version == other.version
        );
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hash(this.name, this.version);
    }

    public static class ModelInfoBuilder {
        public String name = "rm";
        public int version = LEVEL_BASIC;

        public ModelInfo build() {
            return new ModelInfo(name, version);
        }

        public ModelInfoBuilder setName(String name) {
            // A null name is ignored and the earlier value stays.
            if (name != null) this.name = name;
            return this;
        }

        public ModelInfoBuilder setVersion(int version) {
            // Any value other than 1 or 2 falls back to basic, so setVersion(3) stores 1.
            if (version != LEVEL_BASIC && version != LEVEL_FULL) this.version = LEVEL_BASIC;
            else this.version = version;
            return this;
        }
    }
}
