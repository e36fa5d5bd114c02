/*
 * Closes the hot channel screen by finishing its activity on any click of the bound view.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 关闭热点栏目的类
 */
class HotChannelCloseListener implements View.OnClickListener {
    final HotChannelViewPagerActivity activity;

    HotChannelCloseListener(HotChannelViewPagerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
