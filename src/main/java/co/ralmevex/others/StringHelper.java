package co.ralmevex.others;

public class StringHelper {

    /** The text with its first letter in upper case. */
    public static String capitalizeWord(String text) {
        // Empty text is returned as is, and null throws. The upper case follows the default
        // locale.
        if (text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
