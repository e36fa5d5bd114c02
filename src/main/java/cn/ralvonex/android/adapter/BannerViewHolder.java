/*
 * Caches a banner page's image view, stored as that page view's tag.
 */
package cn.ralvonex.android.adapter;

import android.widget.ImageView;

class BannerViewHolder {
    final BannerPagerAdapter owner;
    ImageView imageView;

    BannerViewHolder(BannerPagerAdapter owner) {
        this.owner = owner;
    }
}
