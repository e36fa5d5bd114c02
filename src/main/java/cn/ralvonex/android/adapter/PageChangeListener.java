/*
 * BaseViewPagerAdapter calls this with the new index when its primary page changes.
 */
package cn.ralvonex.android.adapter;

public interface PageChangeListener {
	void onPageSelected(int currentIndex);
}
