/*
 * Opens the long forum note behind a tapped banner slide. The position indexes owner.banners, the
 * click is recorded as an analytics event, the note screen is launched, and only then is the note
 * flagged as read. The position must fall within banners, or get throws.
 */
package cn.ralvonex.android.tab;

import cn.ralvonex.android.listener.ActivityLauncher;
import cn.ralvonex.bo.LongForumNote;

import com.umeng.analytics.MobclickAgent;

/**
 * BannerClickHandler
 */
class BannerClickHandler implements cn.ralvonex.android.adapter.BannerClickListener {

    final LongTabFragment owner;

    BannerClickHandler(LongTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBannerClick(final int position) {
        LongForumNote editorRecommend = owner.banners.get(position).getNote();
        MobclickAgent.onEvent(owner.getActivity(), "LongTabBannerClick");
        ActivityLauncher.startLongForumNote(owner.getActivity(), editorRecommend);
        if (!editorRecommend.isReaded()) {
            editorRecommend.setReaded(true);
        }
    }
}
