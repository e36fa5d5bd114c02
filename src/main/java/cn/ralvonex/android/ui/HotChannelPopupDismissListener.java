/*
 * Restores the activity window to full opacity whenever the channel popup is dismissed, undoing
 * the 0.6 dimming applied when it opened.
 */
package cn.ralvonex.android.ui;

import android.widget.PopupWindow;

/**
 * PopWindow消失的监听器
 */
class HotChannelPopupDismissListener implements PopupWindow.OnDismissListener{
    final HotChannelPopupClickListener page;

    HotChannelPopupDismissListener(HotChannelPopupClickListener page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        page.activity.setWindowAlpha(1.0f);
    }
}
