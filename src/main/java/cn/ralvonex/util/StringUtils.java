package cn.ralvonex.util;

public class StringUtils {

    /**
     * Only null and zero length count as empty; whitespace does not.
     */
    public static boolean isEmpty(CharSequence str) {
        return (str == null || str.length() == 0);
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null, empty, or whitespace only.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * The number of characters as the reader sees them: a character outside the basic plane
     * (an emoji, say) counts once, not twice as in length().
     */
    public static int calculateTextCount(CharSequence str) {
        return str == null ? 0 : Character.codePointCount(str, 0, str.length());
    }
}
