package cn.ralvonex.android.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.ui.HotChannelViewPagerActivity.ViewPageInfo;

/**
 * Popup的Item的监听类
 */
class HotChannelPopupItemClickListener implements AdapterView.OnItemClickListener {
    final HotChannelPopupClickListener page;

    HotChannelPopupItemClickListener(HotChannelPopupClickListener page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.activity.selectedIndex = position;
        page.activity.channelAdapter.setSelectedIndex(position);
        page.activity.channelAdapter.notifyDataSetChanged();
        page.activity.popupWindow.dismiss();
        page.activity.setWindowAlpha(1.0f);
        // The position indexes hot_channel_items, so the array needs at least as many entries as
        // the channel adapter has rows.
        String[] tabs = page.activity.getResources().getStringArray(
                R.array.hot_channel_items);
        // Every page gets the same selected tag; notifyDataSetChanged then lets the pager rebind
        // its pages.
        for (ViewPageInfo pageInfo : page.activity.pagerAdapter.getPages()) {
            pageInfo.args.putString("BUNDLE_KEY_TAG", tabs[page.activity.selectedIndex]);
        }
        page.activity.pagerAdapter.notifyDataSetChanged();
    }
}
