package cn.ralvonex.android.ui;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * Receives the QQ share result handed back to the long note screen. Done, failed and cancelled
 * shares change nothing on the screen.
 */
class TencentResultListener implements b {

    final NoteContentActivity activity;

    TencentResultListener(NoteContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
    }

    @Override
    public void a(d error) {
    }

    @Override
    public void a() {
    }
}
