/*
 * Refresh button handler that forces the same page-1 reload as pull-down, without a loading
 * message or analytics event.
 */
package cn.ralvonex.android.tab;

import android.view.View;

/**
 * RefreshClickListener
 */
class RefreshClickListener implements View.OnClickListener {

    final LongTabFragment owner;

    RefreshClickListener(LongTabFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.loadData(true, 1, false);
    }
}
