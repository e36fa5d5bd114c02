/*
 * When a message arrives, performs a TouchImageView's click and then its clickListener, if set.
 * The view is held weakly, so a queued message does nothing once the view is collected.
 */
package cn.ralvonex.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ClickHandler extends Handler {
    private final WeakReference<TouchImageView> viewRef;

    ClickHandler(TouchImageView view) {
        viewRef = new WeakReference<TouchImageView>(view);
    }

    @Override
    public void handleMessage(Message message) {
        if (viewRef.get() != null) {
            viewRef.get().performClick();
            if (viewRef.get().clickListener != null) {
                viewRef.get().clickListener.onClick(viewRef.get());
            }
        }
    }
}
