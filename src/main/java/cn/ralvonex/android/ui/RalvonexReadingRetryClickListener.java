/*
 * Retry button handler for the long notes; it repeats the pull-down reload, requestData(true, 1,
 * false).
 */
package cn.ralvonex.android.ui;

import android.view.View;

class RalvonexReadingRetryClickListener implements View.OnClickListener {

    final RalvonexReadingActivity owner;

    RalvonexReadingRetryClickListener(RalvonexReadingActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestData(true, 1, false);
    }

}
