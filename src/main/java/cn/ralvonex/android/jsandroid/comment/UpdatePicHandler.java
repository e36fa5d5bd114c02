/*
 * Reply callback for the updatePic bridge call made for each PicUpdateEvent; it ignores the reply
 * data.
 */
package cn.ralvonex.android.jsandroid.comment;

import com.github.lzyzsd.jsbridge.CallBackFunction;

class UpdatePicHandler implements CallBackFunction {
    final JsCommentPageActivity activity;

    UpdatePicHandler(JsCommentPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallBack(String data) {

    }
}
