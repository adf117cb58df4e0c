package app.common.utils;

/**
 * String helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** The text with every character that a file name can't hold replaced by '_'; null for null. */
    public static String toFileName(String text) {
        if (text == null) {
            return null;
        }
        return text.trim().replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
