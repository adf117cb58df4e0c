/*
 * Throws IllegalArgumentException carrying message when condition is false, and does nothing
 * otherwise.
 */
package sdk.kit.ml.util;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
