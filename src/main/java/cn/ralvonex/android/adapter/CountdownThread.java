/*
 * Loops while popup.running is set: it sleeps one second, then sends a message with what set to
 * popup.countdown. The first such message makes the handler dismiss the popup and clear running,
 * so the loop ends on its next check. An interrupt is printed, and the loop carries on rather than
 * exiting.
 */
package cn.ralvonex.android.adapter;

import android.os.Message;

class CountdownThread extends Thread {
    final CountdownPopup popup;

    CountdownThread(CountdownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        super.run();
        while (popup.running) {

            try {
                Thread.sleep(1000);
                Message message = popup.handler.obtainMessage();
                message.what = popup.countdown;
                popup.handler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
