package lib.text.format;

/**
 * Case helpers for user-visible names.
 */
public final class TextCase {

    private TextCase() {
    }

    /** The text with its first character in upper case; null and empty text are returned as they are. */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
