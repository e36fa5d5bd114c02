/*
 * Opens the long forum note behind a tapped banner page and marks it read; position indexes the
 * fragment's bannerItems, the same list the BannerView pages over, so it must be a valid index.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.bo.LongForumNote;

class BannerClickListener implements cn.ralvonex.android.adapter.BannerClickListener {
    final AmusementFragment fragment;

    BannerClickListener(AmusementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int position) {
        BannerViewPagerItem item = fragment.bannerItems.get(position);
        LongForumNote topNewsAction = item.getNote();
        ActivityLauncher.startLongForumNote(fragment.getActivity(), topNewsAction);
        if (!topNewsAction.isReaded()) {
            topNewsAction.setReaded(true);
        }
    }
}
