/*
 * Receives image-loader callbacks for the avatar on MoreTabFragment, and acts only when loading
 * completes. On success it stores the bitmap on the fragment, starts the blurred header background
 * through requestAvatar, and hands the view and stored size to the fragment's AvatarLoader. On
 * start, failure and cancel it does nothing, so the header keeps what it already shows.
 */
package cn.ralvonex.android.tab;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 头像加载监听器
 */
class AvatarLoadListener implements ImageLoadingListener {
    final ImageView imageView;

    final int size;

    final MoreTabFragment outer;

    AvatarLoadListener(MoreTabFragment outer, ImageView imageView, int size) {
        this.outer = outer;
        this.imageView = imageView;
        this.size = size;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View imageview, Bitmap bitmap) {
        // Stored before requestAvatar runs, so the blur uses this bitmap rather than the default
        // drawable requestAvatar substitutes when the field is null.
        outer.avatarBitmap = bitmap;
        outer.requestAvatar(2, 30);
        // The size passed here is the constructor's third argument; MoreTabFragment.loadAvatar
        // supplies the user's login id for it.
        outer.avatarLoader.loadAvatar(imageView, size);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
