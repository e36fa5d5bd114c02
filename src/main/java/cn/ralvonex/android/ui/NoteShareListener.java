package cn.ralvonex.android.ui;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

/**
 * share listener
 *
 */
class NoteShareListener implements b {

    /**
     * All three overrides are empty, so no callback causes any action here.
     */
    final android.app.Activity owner;

    NoteShareListener(android.app.Activity owner) {
        this.owner = owner;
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
