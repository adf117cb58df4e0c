/*
 * Describes a model by its label list, version level, enabled flag and name, and compares specs by
 * all four values. The builder starts as disabled, at LEVEL_BASIC, with an empty label list and
 * the name FORMAT_NGON. setLabels sorts its list in place. Because List.equals depends on order,
 * two specs built through setLabels from the same labels in different orders come out equal. The
 * version setter clamps unknown levels to basic, as ModelInfo's builder does.
 */
package vision.detect.model;

import app.module.util.ObjectHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Specification of a model: labels, version level, enabled flag and name.
 */
public class ModelSpec {
    public static final int LEVEL_BASIC = 1;
    public static final int LEVEL_FULL = LEVEL_BASIC + 1;

    public static final String FORMAT_NGON = "NGON";
    public static final String FORMAT_ARC = "ARC";

    public final List<String> labels;
    public final int version;
    public final boolean enabled;
    public final String name;

    public ModelSpec(
            List<String> labels,
            int version,
            boolean enabled,
            String name
    ) {
        // A null list becomes a new empty list; any other list is stored by reference, not copied.
        if (labels == null) {
            this.labels = new ArrayList<>();
        } else {
            this.labels = labels;
        }
        this.version = version;
        this.enabled = enabled;
        // May be null; equals compares it with Objects.equals, so two null names match.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<String> getLabels() {
        return labels;
    }

    public int getVersion() {
        return version;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ModelSpec)) {
            return false;
        }
        ModelSpec other = (ModelSpec) obj;
        return (
                this.labels.equals(other.getLabels())
                        && Objects.equals(this.name, other.name)
                        && this.enabled == other.enabled
                        && this.version == other.version
        );
    }

    @Override
    public int hashCode() {
        return ObjectHelper.hash(this.labels, this.name, this.enabled, this.version);
    }

    public static class ModelSpecBuilder {
        public List<String> labels = new ArrayList<>();
        public int version = LEVEL_BASIC;
        public boolean enabled = false;
        /**
         * The builder's default name; setName accepts any value, null included.
         */
        public String name = FORMAT_NGON;

        public ModelSpec build() {
            return new ModelSpec(labels, version, enabled, name);
        }

        public ModelSpecBuilder enable() {
            this.enabled = true;
            return this;
        }

        public ModelSpecBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ModelSpecBuilder setLabels(List<String> labels) {
            // A null argument keeps the current list but still sorts it. The caller's own list is
            // sorted in place, so an unmodifiable list throws UnsupportedOperationException and
            // null elements throw NullPointerException.
            if (labels != null) this.labels = labels;
            Collections.sort(this.labels);
            return this;
        }

        public ModelSpecBuilder setVersion(int version) {
            // Levels other than 1 or 2 are reset to basic, so 0 becomes 1.
            if (version != LEVEL_BASIC && version != LEVEL_FULL) this.version = LEVEL_BASIC;
            else this.version = version;
            return this;
        }

    }
}
