/*
 * Reply callback for the lazyLoadFirstPic bridge call made when a comment page finishes loading;
 * it ignores the reply data.
 */
package cn.ralvonex.android.jsandroid.comment;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class LazyPicHandler implements CallBackFunction {
    final CommentWebViewClient client;

    LazyPicHandler(CommentWebViewClient client) {
        this.client = client;
    }

    @Override
    public void onCallBack(String data) {

    }
}
