/*
 * Timer task that sends message 0 to the view's clickHandler to deliver a single click.
 */
package cn.ralvonex.android.view;

import java.util.TimerTask;

class DoubleTapTask extends TimerTask {
    final TouchImageView view;

    DoubleTapTask(TouchImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clickHandler.sendEmptyMessage(0);
    }

}
