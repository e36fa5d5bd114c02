package cn.ralvonex.android.widget;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

/**
 * Turns the gallery to its next picture on each tick of its switch task, while it runs.
 */
class GalleryHandler extends Handler {

    final AutoScrollGallery gallery;

    GalleryHandler(AutoScrollGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message msg) {
        if (gallery.isRunning()) {
            gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    }
}
