package cn.ralvonex.android.ui;

import cn.ralvonex.log.Logger;

/**
 * JS bridge handler that logs the request data, then passes it with the activity's account manager
 * to the note page controller to load lazy images; the callback is never invoked.
 */
class LazyLoadImgHandler extends com.github.lzyzsd.jsbridge.DefaultHandler {
    final WebViewNoteActivity activity;

    LazyLoadImgHandler(WebViewNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handler(final String data, com.github.lzyzsd.jsbridge.CallBackFunction callback) {
        Logger.debug(WebViewNoteActivity.TAG, "devtest===>>> lazyLoadImg === >>>> data = " + data);
        activity.pageController.loadLazyImages(data, activity.accountManager);
    }
}
