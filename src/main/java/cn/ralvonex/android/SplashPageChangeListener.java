/*
 * Page listener for the guide pager. It shows the enter button only on the last page, moves the
 * disabled indicator dot to the selected page, and opens MainActivity when the user swipes past
 * the last page. It reads and writes the activity's currentPage and pageScrollCount.
 */
package cn.ralvonex.android;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

class SplashPageChangeListener implements ViewPager.OnPageChangeListener {

    final SplashActivity activity;
    final Button skipButton;
    final int[] pageImageIds;
    final ImageView[] indicators;

    SplashPageChangeListener(SplashActivity activity, Button button, int[] pageImageIds, ImageView[] indicators) {
        this.activity = activity;
        this.skipButton = button;
        this.pageImageIds = pageImageIds;
        this.indicators = indicators;
    }

    @Override
    public void onPageSelected(int position) {
        // Sets the activity as the click handler again on every selection; that handler opens
        // MainActivity for this button.
        skipButton.setOnClickListener(activity);
        if (position == pageImageIds.length - 1) {
            skipButton.setVisibility(View.VISIBLE);
        } else {
            skipButton.setVisibility(View.GONE);
        }

        // The dots are swapped only when the page really changes, so exactly one dot stays
        // disabled; moving from page 0 to 2 disables dot 2 and re-enables dot 0.
        if (position >= 0 && position <= pageImageIds.length - 1 && activity.currentPage != position) {
            indicators[position].setEnabled(false);
            indicators[activity.currentPage].setEnabled(true);
            activity.currentPage = position;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires repeatedly while the user drags on the last page, so the count grows with the
        // drag.
        if (position == pageImageIds.length - 1) {
            activity.pageScrollCount++;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // With 3 pages, more than 2 scroll callbacks on the last page before the pager goes idle
        // count as a swipe past the end and enter the app. The counter is reset on every state
        // change, so each drag counts from zero.
        if (state == ViewPager.SCROLL_STATE_IDLE && activity.pageScrollCount > pageImageIds.length - 1) {
            activity.enterMainActivity();
        }
        activity.pageScrollCount = 0;
    }

}
