package cn.ralvonex.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
        return a.size() == b.size() && counts(a).equals(counts(b));
    }

    private static Map<Object, Integer> counts(List<?> list) {
        Map<Object, Integer> counts = new HashMap<>();
        for (Object o : list) {
            Integer c = counts.get(o);
            counts.put(o, c == null ? 1 : c + 1);
        }
        return counts;
    }
}
