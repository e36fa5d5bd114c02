/*
 * Handles a tap on one banner page and passes its position to the adapter's listener, unless the
 * last accepted tap was 800 ms or less before it.
 */
package cn.ralvonex.android.adapter;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
    final BannerPagerAdapter owner;
    final int position;

    BannerItemClickListener(BannerPagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            long nowTime = System.currentTimeMillis();
            // The last tap time is stored on the adapter, so the gap applies across all pages.
            // Taps at 1000 and 1500 ms: the second is dropped. lastClickTime moves only on
            // accepted taps.
            if (nowTime - owner.lastClickTime > 800) {
                owner.lastClickTime = nowTime;
                owner.clickListener.onBannerClick(position);
            } else {
                return;
            }
        }
    }
}
