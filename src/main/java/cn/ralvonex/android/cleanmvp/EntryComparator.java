/*
 * Sorts map entries of section id to click count by count, largest first, for the rank table.
 */
package cn.ralvonex.android.cleanmvp;

import java.util.Comparator;
import java.util.Map;

class EntryComparator implements Comparator {
    final TestFocusPageActivity activity;

    EntryComparator(TestFocusPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByCountDesc((Map.Entry<String, Integer>) o1, (Map.Entry<String, Integer>) o2);
    }

    public int compareByCountDesc(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
        // Second minus first is negative when entry1 is larger; for example, 5 and 2 give 2 - 5 =
        // -3, so entry1 sorts first.
        return entry2.getValue() - entry1.getValue();
    }
}
