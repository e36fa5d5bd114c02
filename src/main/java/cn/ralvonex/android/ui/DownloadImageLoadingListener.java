/*
 * Image loading callbacks for the main load of an ImageNodeView. They show a loaded bitmap in the
 * zoomable image, hand GIFs to showGif, report failures with a toast, and hide the progress bar
 * however loading ends.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 下载图片
 */
class DownloadImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ImageNodeView view;

    DownloadImageLoadingListener(ImageNodeView view) {
        this.view = view;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
        view.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        // A completed load with no bitmap is reported the same way as onLoadingFailed.
        if (loadedImage == null) {
            UiHelper.showToast(view.activity, "图片加载失败");
        } else {
            // Any URI containing ".gif" anywhere, in the path or the query, takes the GIF branch;
            // other URIs draw the bitmap with MATRIX scaling and reveal the origin button.
            if (!imageUri.contains(".gif")) {
                view.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                view.imageView.setImageBitmap(loadedImage);
                view.imageView.setVisibility(View.VISIBLE);
                view.originButton.setVisibility(View.VISIBLE);

            } else {
                view.originButton.setVisibility(View.GONE);
                view.showGif(imageUri);
            }
        }
        // Runs after both branches, so the spinner also hides after a null bitmap.
        view.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        UiHelper.showToast(view.activity, "图片加载失败");
        view.progressBar.setVisibility(View.GONE);
    }

    /**
     * Nothing to do on start: the progress bar is already visible from when the view was built.
     */
    @Override
    public void onLoadingStarted(String imageUri, View v) {
    }
}
