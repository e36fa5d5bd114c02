/*
 * Image loading callbacks for the activity's regCodeImage. The progress bar shows when loading
 * starts and hides on every outcome. On failure or cancellation the image falls back to the
 * default profile drawable, while a successful load only hides the bar.
 */
package cn.ralvonex.android.ui;

import android.graphics.Bitmap;
import android.view.View;

import cn.ralvonex.android.R;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 验证码 - 头像加载监听器
 */
class LoginAvatarLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final LoginActivity activity;

    LoginAvatarLoadingListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.progressBar.setVisibility(View.GONE);
        activity.regCodeImage.setImageResource(R.drawable.profile_default_180);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.progressBar.setVisibility(View.GONE);
        activity.regCodeImage.setImageResource(R.drawable.profile_default_180);
    }
}
