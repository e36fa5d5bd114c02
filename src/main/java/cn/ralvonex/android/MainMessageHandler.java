/*
 * Handler whose message with what equal to 0 sets MainActivity's static firstLaunch flag; other
 * messages are ignored.
 */
package cn.ralvonex.android;

import android.os.Handler;
import android.os.Message;

final class MainMessageHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            MainActivity.firstLaunch = true;
            break;
        }
    }

}
