/*
 * Reply callback that CommentPageWebClient passes with its lazyLoadFirstPic bridge call; it keeps
 * a reference to that client.
 */
package cn.ralvonex.android.ui;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class CommentLazyLoadCallback implements CallBackFunction {

    final CommentPageWebClient owner;

    CommentLazyLoadCallback(CommentPageWebClient owner) {
        this.owner = owner;
    }

    @Override
    public void onCallBack(String result) {

    }
}
