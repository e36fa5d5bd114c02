/*
 * Handles taps on LongNoteFragment's banner. The position indexes the fragment's banners list; the
 * matching long note is opened through ActivityLauncher and marked read if it was not. The
 * position must be a valid index into banners.
 */
package cn.ralvonex.android.account;

import cn.ralvonex.android.adapter.BannerClickListener;
import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.android.widget.BannerViewPagerItem;
import cn.ralvonex.bo.LongForumNote;

class LongNoteBannerClickListener implements BannerClickListener {
    final LongNoteFragment fragment;

    LongNoteBannerClickListener(LongNoteFragment longnoteFragment) {
        fragment = longnoteFragment;
    }

    @Override
    public void onBannerClick(int postion) {
        final LongForumNote fn = fragment.banners.get(postion).getNote();
        ActivityLauncher.startLongForumNote(fragment.getActivity(), fn);
        if (!fn.isReaded()) {
            fn.setReaded(true);
        }
    }
}
