/*
 * Sorts map entries of forum module to count from the highest count to the lowest. compare casts
 * the raw objects to entries and delegates to compareCount.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.bo.ForumModule;

import java.util.Comparator;
import java.util.Map;

/**
 * 论坛板块按计数降序排序的类
 */

class ForumModuleCountComparator implements Comparator {
    final ForumActivity activity;

    ForumModuleCountComparator(ForumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        Map.Entry<ForumModule, Integer> lhsEntry = (Map.Entry<ForumModule, Integer>) lhs;
        Map.Entry<ForumModule, Integer> rhsEntry = (Map.Entry<ForumModule, Integer>) rhs;
        return compareCount(lhsEntry, rhsEntry);
    }

    public int compareCount(final Map.Entry<ForumModule, Integer> lhs,
                            final Map.Entry<ForumModule, Integer> rhs) {
        // Subtracting left from right puts larger counts first: with lhs 5 and rhs 2 the result is
        // -3, so the entry with 5 sorts ahead.
        return rhs.getValue() - lhs.getValue();
    }
}
