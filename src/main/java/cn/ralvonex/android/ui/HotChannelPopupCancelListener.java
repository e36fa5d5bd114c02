/*
 * Cancel button handler inside the channel popup: it dismisses the activity's popup and restores
 * the window alpha to fully opaque.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 点击关闭的监听器类
 */
class HotChannelPopupCancelListener implements View.OnClickListener{
    final HotChannelPopupClickListener page;

    HotChannelPopupCancelListener(HotChannelPopupClickListener page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.activity.popupWindow.dismiss();
        page.activity.setWindowAlpha(1.0f);
    }
}
