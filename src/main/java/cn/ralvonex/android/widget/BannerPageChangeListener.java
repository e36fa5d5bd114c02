package cn.ralvonex.android.widget;

import android.support.v4.view.ViewPager;

/**
 * Writes the title of the banner page shown under the banner.
 */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final BannerView owner;

    BannerPageChangeListener(BannerView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (position >= 0 && position < owner.items.size()) {
            owner.titleView.setText(owner.items.get(position).getTitle());
        }
    }
}
