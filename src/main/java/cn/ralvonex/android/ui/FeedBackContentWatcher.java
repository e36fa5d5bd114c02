/*
 * Watches the feedback content field and runs after each edit. It colours the send button as
 * disabled when the text is empty. It then trims characters before the cursor until the activity's
 * text length measure is at most 300, and puts the cursor back.
 */
package cn.ralvonex.android.ui;

import cn.ralvonex.android.R;
import android.text.Editable;
import android.text.TextWatcher;

import cn.ralvonex.android.util.ThemeResources;

/**
 * 意见反馈页面内容输入框字数监控的的类
 */

class FeedBackContentWatcher implements TextWatcher {
    final FeedBackActivity activity;
    private int selectionStart;
    private int selectionEnd;

    FeedBackContentWatcher(FeedBackActivity activity) {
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
        // Empty text gets the theme's disabled text colour; any other text gets the title bar text
        // colour.
        if (s.length() == 0) {
            activity.sendButton.setTextColor(activity.getResources().getColor(
                    ThemeResources.getDisabledTextColorRes(activity)));
        } else {
            activity.sendButton.setTextColor(activity.getResources().getColor(
                    R.color.main_titlebar_text_color));
        }
        // 删除textChangedListener
        activity.contentEdit.removeTextChangedListener(this);
        // 读取光标位置
        selectionStart = activity.contentEdit.getSelectionStart();
        selectionEnd = activity.contentEdit.getSelectionEnd();
        // The listener is detached above because s.delete fires text-change callbacks, which would
        // otherwise re-enter this method on each deletion. Each pass deletes the span from one
        // before selectionStart to selectionEnd and shifts both marks back by one. For example,
        // with the cursor at 305, the first pass deletes index 304.
        while (activity.getTextLength(s.toString()) > 300) {
            s.delete(selectionStart - 1, selectionEnd);
            selectionStart = selectionStart - 1;
            selectionEnd = selectionEnd - 1;
        }
        // The cursor goes to the trimmed start position, just after the last character that
        // survived.
        activity.contentEdit.setSelection(selectionStart);
        // 添加textChangedListener
        activity.contentEdit.addTextChangedListener(this);
    }
}
