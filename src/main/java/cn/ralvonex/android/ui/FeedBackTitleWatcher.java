/*
 * Limits the feedback title field after each edit. It deletes characters before the cursor until
 * the activity's text length measure is at most 30. The listener is detached while deleting so
 * that its own edits do not re-enter it.
 */
package cn.ralvonex.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 意见反馈页面标题输入框字数监控的的类
 */

class FeedBackTitleWatcher implements TextWatcher {
    final FeedBackActivity activity;
    private int selectionStart;
    private int selectionEnd;
    FeedBackTitleWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {

    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // 删除textChangedListener
        activity.titleEdit.removeTextChangedListener(this);
        // 读取光标位置
        selectionStart = activity.titleEdit.getSelectionStart();
        selectionEnd = activity.titleEdit.getSelectionEnd();
        // Each pass removes the character just before the cursor; a cursor at 32 over a too-long
        // title leads to deletions at 31, then 30, and so on.
        while (activity.getTextLength(s.toString()) > 30) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart = selectionStart - 1;
            selectionEnd = selectionEnd - 1;
        }
        // The cursor is restored to the trimmed start position.
        activity.titleEdit.setSelection(selectionStart);
        // 添加textChangedListener
        activity.titleEdit.addTextChangedListener(this);
    }
}
