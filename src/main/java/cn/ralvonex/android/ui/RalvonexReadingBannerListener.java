/*
 * Opens the long forum note behind a tapped banner. The index is used directly on owner.banners,
 * and an unread note is marked read after the launch. Unlike the list click listener, it restyles
 * no row.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.adapter.BannerClickListener;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.bo.LongForumNote;

class RalvonexReadingBannerListener implements BannerClickListener {

    final RalvonexReadingActivity owner;

    RalvonexReadingBannerListener(RalvonexReadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerClick(int index) {
        BannerViewPagerItem item = owner.banners.get(index);
        LongForumNote longForumNote = item.getNote();
        ActivityLauncher.startLongForumNote(owner, longForumNote);
        if (!longForumNote.isReaded()) {
            longForumNote.setReaded(true);
        }
    }
}
