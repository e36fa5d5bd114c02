package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.util.UiHelper;

/**
 * The send button of the reply bar: hides the keyboard and sends the reply.
 */
class ReplyClickListener implements View.OnClickListener {
    final ReplyActivity activity;

    ReplyClickListener(ReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiHelper.hideSoftInput(activity, activity.inputBar.getNotioninput());
        activity.replyController.send();
    }
}
