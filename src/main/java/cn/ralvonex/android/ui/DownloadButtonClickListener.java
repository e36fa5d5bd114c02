/*
 * Click handler for the download button: it takes the item at the adapter's current page from the
 * activity's imageNodes list and passes it to saveImage.
 */
package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.note.MediaNoteItem;

/**
 * 下载图片点击事件
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final ImageNodePagerAdapter adapter;

    DownloadButtonClickListener(ImageNodePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Reads adapter.currentPage at click time rather than a stored position.
        final MediaNoteItem imageNode = (MediaNoteItem) adapter.activity.imageNodes.get(adapter.currentPage);
        adapter.activity.saveImage(imageNode);
    }
}
