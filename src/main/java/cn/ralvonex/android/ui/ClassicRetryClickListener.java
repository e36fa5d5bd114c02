/*
 * Retry button handler for the classic list; it reloads page 1 with the same flags as a pull-down
 * refresh.
 */
package cn.ralvonex.android.ui;

import android.view.View;

/**
 * 经典点击监听
 *
 */
class ClassicRetryClickListener implements View.OnClickListener {

    final RalvonexEventViewHolder owner;

    ClassicRetryClickListener(RalvonexEventViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestPage(1, true, false);
    }
}
