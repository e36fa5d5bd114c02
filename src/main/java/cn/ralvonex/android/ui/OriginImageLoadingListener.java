/*
 * Image loading callbacks for the view-original load. They show the bitmap or GIF in the
 * ImageNodeView and drive the origin button's text: 获取中... while loading, 已完成 once finished, and
 * 查看原图 again after a failure.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.ralvonex.util.UiHelper;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 下载原始图片
 */
class OriginImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final ImageNodeView view;

    OriginImageLoadingListener(ImageNodeView view) {
        this.view = view;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View v) {
        // Cancellation leaves the button text as it was, e.g. still 获取中...
        view.progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
        // A null bitmap shows the failure toast but still falls through to mark the button 已完成.
        if (loadedImage == null) {
            UiHelper.showToast(view.activity, "图片加载失败");
        } else {
            if (!imageUri.contains(".gif")) {
                view.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                view.imageView.setImageBitmap(loadedImage);
                view.imageView.setVisibility(View.VISIBLE);
                view.originButton.setVisibility(View.VISIBLE);
            } else {
                view.originButton.setVisibility(View.GONE);
                view.showGif(imageUri); // gif 添加GifView 方式
            }
        }

        // loadOrigin checks for 已完成 and skips further loads, so after any completed load, even one
        // with a null bitmap, the button no longer reloads.
        view.originButton.setText("已完成");
        view.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
        UiHelper.showToast(view.activity, "图片加载失败");
        // Restoring 查看原图 lets loadOrigin run again on the next click.
        view.originButton.setText("查看原图");
        view.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingStarted(String imageUri, View v) {
        view.originButton.setText("获取中...");
    }
}
