/*
 * Reply callback that NoteWebClient passes with its lazyLoadFirstPic bridge call; it keeps a
 * reference to that client.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class NoteLazyLoadCallback implements CallBackFunction {

    final NoteWebClient owner;

    NoteLazyLoadCallback(NoteWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }

}
