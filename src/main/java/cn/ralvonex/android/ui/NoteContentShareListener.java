/*
 * Receives the IUiListener result callbacks for the note activity; completion, error and cancel
 * are all ignored, so no sharing outcome changes anything here.
 */
package cn.ralvonex.android.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class NoteContentShareListener implements IUiListener {
    /**
     * The activity which get the callback objects.
     */
    final NoteContentActivity activity;


    /**
     * 构造函数
     * 
     * @param activity ;
     */
    NoteContentShareListener(NoteContentActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(Object object) {

    }


    @Override
    public void onError(UiError uiError) {

    }


    @Override
    public void onCancel() {

    }

}
