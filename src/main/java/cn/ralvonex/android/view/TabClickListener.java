/*
 * Clicking another page moves the pager and reports onTabChanged, and clicking the current page
 * reports onTabReselected. Either report is skipped when no tabListener is set.
 */
package cn.ralvonex.android.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final TopNagTabLayout layout;
    final int index;

    TabClickListener(TopNagTabLayout layout, int index) {
        this.layout = layout;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        if (layout.viewPager.getCurrentItem() != index) {
            layout.viewPager.setCurrentItem(index);
            if (layout.tabListener != null) {
                layout.tabListener.onTabChanged(index);
            }
        } else if (layout.tabListener != null) {
            layout.tabListener.onTabReselected(index);
        }
    }
}
