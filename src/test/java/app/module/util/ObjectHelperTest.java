/*
 * Plain unit tests pin down ObjectHelper's toString builder and its equal and hash helpers.
 */
package app.module.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectHelperTest {

    @Test
    public void toStringListsFieldsInOrderAndReplacesRepeatedNames() {
        String text = ObjectHelper.toStringHelper(this).add("x", 1).add("y", null).add("x", "z").toString();
        // The second x replaces the first in its original position, with its value shown as {z},
        // and a null value prints as null.
        assertEquals("app.module.util.ObjectHelperTest{x={z},y=null}", text);
        assertEquals("app.module.util.ObjectHelperTest{}", ObjectHelper.toStringHelper(this).toString());
    }

    @Test
    public void equalAndHashFollowValuesAndOrder() {
        assertTrue(ObjectHelper.equal(null, null));
        assertFalse(ObjectHelper.equal(null, "a"));
        assertTrue(ObjectHelper.equal(new String("a"), "a"));
        assertEquals(ObjectHelper.hash("a", 2), ObjectHelper.hash("a", 2));
        // hash depends on argument order, so the swapped arguments give different values here.
        assertNotEquals(ObjectHelper.hash("a", "b"), ObjectHelper.hash("b", "a"));
    }
}
