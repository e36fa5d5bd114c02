/*
 * Thread that shows the crash toast from CrashHandler's context at the bottom of the screen.
 */
package cn.ralvonex.facade.crash;

import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.ralvonex.facade.R;

class ToastThread extends Thread {

    final CrashHandler handler;

    ToastThread(CrashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Toast needs a Looper on the calling thread; loop() then keeps this thread processing
        // messages so the toast can display, and it is never quit here.
        Looper.prepare();
        Toast toast = Toast.makeText(handler.context, R.string.detecteduncaughtexception, Toast.LENGTH_LONG);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        try {
            toast.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Looper.loop();
    }

}
