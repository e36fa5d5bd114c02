/*
 * Hides both floating buttons of the about screen while content scrolls down (positive dy) and
 * shows them again on scrolling up; a zero dy leaves them unchanged, and absolute scroll positions
 * are only logged.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.log.Logger;

/**
 * 关于界面滚动监听
 */
class AboutFireScrollListener implements com.github.lzyzsd.jsbridge.OnScrollChangedCallback {
    final AboutFireActivity aboutFireActivity;

    AboutFireScrollListener(AboutFireActivity aboutFireActivity) {
        this.aboutFireActivity = aboutFireActivity;
    }

    @Override
    public void onScroll(int dx, int dy) {
        Logger.debug("AboutFireActivity", "zzzz dy = " + dy);
        if (dy > 0) {
            aboutFireActivity.leftFab.hide();
            aboutFireActivity.rightFab.hide();
        } else if (dy < 0) {
            aboutFireActivity.leftFab.show();
            aboutFireActivity.rightFab.show();
        }
    }

    @Override
    public void onScrollTo(int y) {
        Logger.debug("AboutFireActivity", "zzzz y = " + y);
    }
}
