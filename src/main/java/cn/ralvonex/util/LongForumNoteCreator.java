/*
 * Parses text with Integer.parseInt and returns 0 when the StringUtils check fails or parsing
 * throws, as for "12a".
 */
package cn.ralvonex.util;

public class LongForumNoteCreator {


    public static int parseInt(String value) {
        int val = 0;
        if (StringUtils.isNotEmpty(value)) {
            try {
                val = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return val;
    }
}
