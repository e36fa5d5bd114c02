/*
 * Handles a channel choice in the popup. It records the chosen index on the activity, highlights
 * that row in the popup list and closes the popup. It then writes the matching label into every
 * pager page's arguments and refreshes the pager.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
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
        page.activity.tagIndex = position;
        page.activity.listViewAdapter.setSelectedIndex(position);
        page.activity.listViewAdapter.notifyDataSetChanged();
        page.activity.popupWindow.dismiss();
        page.activity.setWindowAlpha(1.0f);
        // The position indexes hotchannel_labels, the array the channel adapter lists, so each row
        // gives its own board tag.
        String[] tabs = page.activity.getResources().getStringArray(
                R.array.hotchannel_labels);
        // Every page's arguments bundle receives the same tag under BUNDLE_KEY_TAG, and the pager
        // is then told its data changed.
        for (ViewPageInfo pageInfo : page.activity.adapter.getPageInfos()) {
            pageInfo.args.putString("BUNDLE_KEY_TAG", tabs[page.activity.tagIndex]);
        }
        page.activity.adapter.notifyDataSetChanged();
    }
}
