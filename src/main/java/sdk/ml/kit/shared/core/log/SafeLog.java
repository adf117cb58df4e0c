/*
 * Wraps android.util.Log at error, info and warn level so parts of a message can be logged with
 * characters masked. Each level has the same six entry points: plain messages go through
 * formatMessage, which masks only when asked; message-plus-detail calls go through joinMasked,
 * which always masks the detail; and any throwable is replaced by wrapThrowable with a chain of
 * MaskedThrowable copies whose messages are masked. Each entry point first returns without logging
 * when its guard finds nothing to print.
 */
package sdk.ml.kit.shared.core.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class SafeLog {
    /**
     * Each character is tested on its own, so a match means a digit, an ASCII letter or an
     * ideograph in the given range; spaces and punctuation such as '-' fail and are left unmasked
     * by maskMessage.
     */
    public static final Pattern ALLOWED_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    public static final char MASK_CHAR = '*';

    /**
     * Both maskers use this as the period: maskEvenChars masks indexes 0, 2, 4 and so on,
     * maskMessage every second counted character.
     */
    public static final int MASK_STEP = 2;

    public static void debugDetail(String tag, String message, String detail) {
    }

    public static void debugDetailThrowable(String tag, String message, String detail, Throwable throwable) {
    }

    public static void debugMasked(String tag, String message, boolean mask) {
    }

    public static void debugMessage(String tag, String message) {
    }

    public static void debugThrowable(String tag, String message, Throwable throwable) {
    }

    public static void debugThrowableMasked(String tag, String message, Throwable throwable, boolean mask) {
    }

    /**
     * Skips only when both parts are empty; a null message with a detail logs just the masked
     * detail.
     */
    public static void errorDetail(String tag, String message, String detail) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.e(tag, joinMasked(message, detail));
    }

    /**
     * This guard ignores the throwable, so a throwable passed with an empty message and detail is
     * not logged; the info and warn versions behave the same.
     */
    public static void errorDetailThrowable(String tag, String message, String detail, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.e(tag, joinMasked(message, detail), wrapThrowable(throwable));
    }

    public static void errorMasked(String tag, String message, boolean mask) {
        if (TextUtils.isEmpty(message))
            return;
        // With mask true the message goes through maskMessage, so "user42" logs as "u*e*4*".
        Log.e(tag, formatMessage(message, mask));
    }

    public static void errorMessage(String tag, String message) {
        if (TextUtils.isEmpty(message))
            return;
        Log.e(tag, formatMessage(message, false));
    }

    /**
     * Unlike the Detail guards this one counts the throwable, so a null message with a throwable
     * still logs, with an empty string as the message.
     */
    public static void errorThrowable(String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.e(tag, formatMessage(message, false), wrapThrowable(throwable));
    }

    public static void errorThrowableMasked(String tag, String message, Throwable throwable, boolean mask) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.e(tag, formatMessage(message, mask), wrapThrowable(throwable));
    }

    /**
     * Null or empty input yields an empty string, never null.
     */
    public static String formatMessage(String message, boolean mask) {
        StringBuilder stringBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message))
            if (mask) {
                stringBuilder.append(maskMessage(message));
            } else {
                stringBuilder.append(message);
            }
        return stringBuilder.toString();
    }

    /**
     * Info-level twins of the error methods with identical guards; only the Log level differs.
     */
    public static void infoDetail(String tag, String message, String detail) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.i(tag, joinMasked(message, detail));
    }

    public static void infoDetailThrowable(String tag, String message, String detail, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.i(tag, joinMasked(message, detail), wrapThrowable(throwable));
    }

    public static void infoMasked(String tag, String message, boolean mask) {
        if (TextUtils.isEmpty(message))
            return;
        Log.i(tag, formatMessage(message, mask));
    }

    public static void infoMessage(String tag, String message) {
        if (TextUtils.isEmpty(message))
            return;
        Log.i(tag, formatMessage(message, false));
    }

    public static void infoThrowable(String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.i(tag, formatMessage(message, false), wrapThrowable(throwable));
    }

    public static void infoThrowableMasked(String tag, String message, Throwable throwable, boolean mask) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.i(tag, formatMessage(message, mask), wrapThrowable(throwable));
    }

    // The message is kept as is, the detail is masked
    public static String joinMasked(String message, String detail) {
        // No separator is inserted: message "id=" with detail "12345" gives "id=1*3*5". A null or
        // empty part is left out, and both empty give an empty string.
        StringBuilder stringBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(message))
            stringBuilder.append(message);
        if (!TextUtils.isEmpty(detail))
            stringBuilder.append(maskMessage(detail));
        return stringBuilder.toString();
    }

    // Replaces every character at an even index with the mask character
    public static String maskEvenChars(String text) {
        // Null and empty strings come back unchanged; unlike maskMessage every character counts,
        // spaces included, so "abcde" becomes "*b*d*" and a one-character text becomes "*".
        if (TextUtils.isEmpty(text))
            return text;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % MASK_STEP == 0)
                chars[i] = MASK_CHAR;
        }
        return new String(chars);
    }

    // Replaces every second character matched by ALLOWED_PATTERN with the mask character
    public static String maskMessage(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        int length = text.length();
        // A single character is masked outright, even one the pattern would not match.
        if (1 == length)
            return String.valueOf(MASK_CHAR);
        StringBuilder stringBuilder = new StringBuilder(length);
        // position counts only matching characters and starts at 1, so odd-numbered ones stay
        // visible and even-numbered ones are masked; non-matching characters are copied and do not
        // advance it. Example: "ab-cd" gives a(1) b(2, masked) - c(3) d(4, masked), that is
        // "a*-c*".
        int position = 1;
        for (int index = 0; index < length; index++) {
            char ch = text.charAt(index);
            char out = ch;
            if (ALLOWED_PATTERN.matcher(String.valueOf(ch)).matches()) {
                if (position % MASK_STEP == 0)
                    out = MASK_CHAR;
                position++;
            }
            stringBuilder.append(out);
        }
        return stringBuilder.toString();
    }

    /**
     * Warn-level twins of the error methods with identical guards.
     */
    public static void warnDetail(String tag, String message, String detail) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.w(tag, joinMasked(message, detail));
    }

    public static void warnDetailThrowable(String tag, String message, String detail, Throwable throwable) {
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail))
            return;
        Log.w(tag, joinMasked(message, detail), wrapThrowable(throwable));
    }

    public static void warnMasked(String tag, String message, boolean mask) {
        if (TextUtils.isEmpty(message))
            return;
        Log.w(tag, formatMessage(message, mask));
    }

    public static void warnMessage(String tag, String message) {
        if (TextUtils.isEmpty(message))
            return;
        Log.w(tag, formatMessage(message, false));
    }

    public static void warnThrowable(String tag, String message, Throwable throwable) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.w(tag, formatMessage(message, false), wrapThrowable(throwable));
    }

    public static void warnThrowableMasked(String tag, String message, Throwable throwable, boolean mask) {
        if (TextUtils.isEmpty(message) && throwable == null)
            return;
        Log.w(tag, formatMessage(message, mask), wrapThrowable(throwable));
    }

    // Copies the throwable and its whole cause chain with masked messages
    public static Throwable wrapThrowable(Throwable throwable) {
        if (throwable == null)
            return null;
        // The root copy takes the original's stack trace and a maskEvenChars message; the trace
        // its constructor filled in is overwritten.
        MaskedThrowable root = new MaskedThrowable(throwable);
        root.setStackTrace(throwable.getStackTrace());
        root.setMaskedMessage(maskEvenChars(throwable.getMessage()));
        throwable = throwable.getCause();
        MaskedThrowable last = root;
        // One copy is appended per cause, linked through setNextCause, so the copy chain keeps the
        // original length and order. When Log prints the result it walks these copies' getCause
        // and toString, so class names and frames show while original messages are replaced by
        // masked ones.
        while (throwable != null) {
            MaskedThrowable wrapped = new MaskedThrowable(throwable);
            wrapped.setStackTrace(throwable.getStackTrace());
            wrapped.setMaskedMessage(maskEvenChars(throwable.getMessage()));
            last.setNextCause(wrapped);
            Throwable next = throwable.getCause();
            last = wrapped;
            throwable = next;
        }
        return root;
    }

    // Stands in for a throwable, showing its class name with a masked message
    public static class MaskedThrowable extends Throwable {
        public static final long serialVersionUID = 7129050843360571879L;

        /**
         * Returned by getMessage in place of Throwable's own detail message, which stays null
         * because the no-argument super constructor is used.
         */
        public String maskedMessage;

        /**
         * Served by getCause; wrapThrowable does not set Throwable's own cause field.
         */
        public Throwable nextCause;

        /**
         * The original throwable, used by toString for its class name.
         */
        public Throwable source;

        public MaskedThrowable(Throwable source) {
            this.source = source;
        }

        public void setMaskedMessage(String maskedMessage) {
            this.maskedMessage = maskedMessage;
        }

        public void setNextCause(Throwable nextCause) {
            this.nextCause = nextCause;
        }

        @Override
        public Throwable getCause() {
            // A copy linked to itself reports no cause, so a cause walk cannot loop on it.
            return (this.nextCause == this) ? null : this.nextCause;
        }

        @Override
        public String getMessage() {
            return this.maskedMessage;
        }

        @Override
        public String toString() {
            if (this.source == null)
                return "";
            String name = this.source.getClass().getName();
            String result = name;
            // A null masked message gives the bare class name; otherwise "Name: message", unless
            // the message already starts with that prefix, in which case it is used alone.
            // Example: an IOException with message "disk full" prints as "java.io.IOException:
            // *i*k*f*l*".
            if (this.maskedMessage != null) {
                result = name + ": ";
                if (this.maskedMessage.startsWith(result)) {
                    result = this.maskedMessage;
                } else {
                    result += this.maskedMessage;
                }
            }
            return result;
        }
    }
}
