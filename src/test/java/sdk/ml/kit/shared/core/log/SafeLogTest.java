/*
 * Checks that SafeLog.maskMessage replaces alternate letters and digits with '*'. It also checks
 * that wrapThrowable keeps the exception class but masks the message at each level of the cause
 * chain.
 */
package sdk.ml.kit.shared.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeLogTest {

    @Test
    public void everySecondLetterOrDigitIsMaskedDownTheCauseChain() {
        assertEquals("a*-c*", SafeLog.maskMessage("ab-cd"));
        // A message made only of one non-alphanumeric character still comes out as "*".
        assertEquals("*", SafeLog.maskMessage("-"));
        assertEquals("k*y*2*4", SafeLog.maskMessage("key1234"));
        Throwable masked = SafeLog.wrapThrowable(new IllegalStateException("secret", new RuntimeException("token")));
        assertEquals("java.lang.IllegalStateException: *e*r*t", masked.toString());
        assertEquals("*o*e*", masked.getCause().getMessage());
        // The copy ends after the one cause that was given, with no cause of its own added.
        assertNull(masked.getCause().getCause());
    }
}
