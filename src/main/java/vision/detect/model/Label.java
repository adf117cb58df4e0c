/*
 * Holds a single label text and gives it value semantics: two Labels are equal when their texts
 * match, both null included, and hashCode uses the same field.
 */
package vision.detect.model;

import app.module.util.ObjectHelper;

public class Label{
    public final String text;

    public Label(String text) {
        this.text = text;
    }

    public String getText(){
        return text;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Label)) {
            return false;
        }

        Label other = (Label) obj;

        if (this.text == null) {
            return other.text == null;
        }

        return this.text.equals(other.text);

    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal labels hash alike.
        return ObjectHelper.hash(this.text);
    }
}
