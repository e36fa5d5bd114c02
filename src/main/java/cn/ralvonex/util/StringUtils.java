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
}
