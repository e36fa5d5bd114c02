package cn.ralvonex.android.widget;

import java.util.TimerTask;

/**
 * The gallery's timer tick: asks its handler, on the main thread, to show the next picture.
 */
class SwitchTask extends TimerTask {

    final AutoScrollGallery gallery;

    SwitchTask(AutoScrollGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.handler.sendEmptyMessage(0);
    }
}
