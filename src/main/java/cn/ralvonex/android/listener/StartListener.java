/*
 * Callback that AvatarPicker notifies before uploading a cropped image.
 */
package cn.ralvonex.android.listener;

/**
 * 开始处理监听器
 */
public interface StartListener {
    public void onStart();
}
