/*
 * Orders module-visit entries by descending visit count, so sortModulesByUsage puts the most
 * visited forum modules first.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.bo.ForumModule;

import java.util.Comparator;
import java.util.Map;

class UsageComparator implements Comparator<Object> {
	final MenuFragment owner;

	UsageComparator(MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareCounts((Map.Entry<ForumModule, Integer>) lhs,
				(Map.Entry<ForumModule, Integer>) rhs);
	}

	public int compareCounts(
			Map.Entry<ForumModule, Integer> entryA,
			Map.Entry<ForumModule, Integer> entryB) {
		// B minus A is positive when B has more visits, which places B first; for example, counts
		// 3 and 9 give 6.
		return entryB.getValue().intValue() - entryA.getValue().intValue();
	}
}
