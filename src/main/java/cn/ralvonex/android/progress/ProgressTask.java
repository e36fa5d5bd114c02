/*
 * Background load task that shows a LoadingDialog while it runs and can refresh the user session
 * first. The constructors differ in whether they take session info, a parameter object and a
 * progress message, and all of them forward the listener to LoadDataTask. The session info is kept
 * only for onBeforeLoad, which calls refreshUser when it is non-null.
 */
package cn.ralvonex.android.progress;

import android.app.Dialog;
import android.content.Context;

import cn.ralvonex.android.widget.LoadingDialog;
import cn.ralvonex.asyncload.LoadDataTask;
import cn.ralvonex.asyncload.LoadListener;
import cn.ralvonex.config.SessionInfo;

/**
 * <p/>
 * 带有进度对话框的后台任务
 * <p/>
 */
public class ProgressTask extends LoadDataTask {
    private final SessionInfo fragment; 

    public ProgressTask(Context context, LoadListener dataCallback, Object obj) {
        // The cast selects the SessionInfo overload with a null session, so onBeforeLoad skips the
        // refresh.
        this(context, (SessionInfo) null, dataCallback, obj);
    }

    public ProgressTask(Context context, LoadListener dataCallback, Object obj, String message) {
        this(context, (SessionInfo) null, dataCallback, obj, message);
    }

    public ProgressTask(Context context, SessionInfo fragment, LoadListener dataCallback) {
        super(context, dataCallback);
        this.fragment = fragment;
    }

    public ProgressTask(Context context, SessionInfo fragment, LoadListener dataCallback, Object obj) {
        super(context, dataCallback, obj);
        this.fragment = fragment;
    }

    public ProgressTask(Context context, SessionInfo fragment, LoadListener dataCallback, Object obj, String message) {
        super(context, dataCallback, obj, message);
        this.fragment = fragment;
    }

    @Override
    public void onBeforeLoad() {
        if (fragment != null)
            super.refreshUser(fragment);
    }

    @Override
    protected Dialog createProgressDialog(Context context, String progressMsg) {
        // The progress message is ignored, and the dialog is always a LoadingDialog.
        return new LoadingDialog(context);
    }
}
