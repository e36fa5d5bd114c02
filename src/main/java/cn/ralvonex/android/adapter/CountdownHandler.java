/*
 * Runs on the Looper of the thread that built it, which is the popup's constructing thread. A
 * message whose what equals popup.countdown (1) dismisses the popup, and dismissing clears the
 * flag that keeps CountdownThread looping.
 */
package cn.ralvonex.android.adapter;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CountdownPopup popup;

    CountdownHandler(CountdownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);

        if (msg.what == popup.countdown) {
            popup.dismissPopup();
        }
    }
}
