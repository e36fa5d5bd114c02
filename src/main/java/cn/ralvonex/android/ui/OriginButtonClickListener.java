/*
 * Click handler for the view-original button: it takes the adapter's item at the position fixed at
 * construction and passes it to the view's loadOrigin.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 下载原始图片
 */
class OriginButtonClickListener implements View.OnClickListener {
    final ImageNodePagerAdapter adapter;
    final ImageNodeView view;
    /**
     * Page index captured when setPrimaryItem created this listener.
     */
    final int position;

    OriginButtonClickListener(ImageNodePagerAdapter adapter, ImageNodeView view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        view.loadOrigin(adapter.items.get(position));
    }
}
