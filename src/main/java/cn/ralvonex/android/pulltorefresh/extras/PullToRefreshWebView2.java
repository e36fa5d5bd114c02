/*
 * Uses the web view's scroll offset against its scaled content height to decide, in a
 * vertical-only pull layout, when a pull may start at either end.
 */
package cn.ralvonex.android.pulltorefresh.extras;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvonex.android.R;
import cn.ralvonex.android.pulltorefresh.PullToRefreshBase;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * A pull-to-refresh bridge web view: ready at the start when the page is scrolled to its top, and
 * at the end when its bottom shows.
 */
public class PullToRefreshWebView2 extends PullToRefreshBase<BridgeWebView> {

    public PullToRefreshWebView2(Context context) {
        super(context);
    }

    public PullToRefreshWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        BridgeWebView webView = new BridgeWebView(context, attrs);
        webView.setId(R.id.pull_refresh_webview2);
        return webView;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A scroll offset of 0 means no part of the page is above the view.
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // Content height is multiplied by the scale to get on-screen pixels. With content 1000,
        // scale 2.0 and a view height of 800, the page is ready once scrollY ≥ 2000 − 800 = 1200.
        // floor drops any fraction of a pixel.
        float contentHeight = refreshableView.getContentHeight() * refreshableView.getScale();
        return refreshableView.getScrollY() >= Math.floor(contentHeight) - refreshableView.getHeight();
    }
}
