/*
 * Highlights one channel button in a CareManagerTabScrollView. run() walks its channelButtons,
 * giving the target the focus theme and every other button the normal theme. Buttons are matched
 * by identity, not by equals.
 */
package cn.ralvonex.android.widget;

import cn.ralvonex.android.view.CareChannelButton;

class SelectChannelRunnable implements Runnable {

    final CareManagerTabScrollView tabScrollView;

    final CareChannelButton target;

    SelectChannelRunnable(CareManagerTabScrollView tabScrollView, CareChannelButton button) {
        this.tabScrollView = tabScrollView;
        target = button;
    }

    @Override
    public void run() {
        for (CareChannelButton button : tabScrollView.channelButtons) {
            if (button == target) {
                button.applyFocusTheme();
            } else {
                button.applyNormalTheme();
            }
        }
    }
}
