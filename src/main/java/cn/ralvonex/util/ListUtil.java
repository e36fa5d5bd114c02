package cn.ralvonex.util;

import java.util.List;

/**
 * Compares two lists, as the screens do before they redraw or re-cache a page that came back
 * unchanged.
 */
public class ListUtil {

    /**
     * True when both lists hold equal elements in the same order; two nulls are the same, a null
     * and a list are not.
     */
    public static boolean isSameList(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean isEqual(List<?> a, List<?> b) {
        return isSameList(a, b);
    }

    /**
     * True when both lists hold the same elements, whatever their order.
     */
    public static boolean isSameContent(List<?> a, List<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }
}
