/*
 * Click-to-refresh handler for the care channel info screen: it logs the click, then asks the
 * activity to reload page 1 of both the note and its note list.
 */
package cn.ralvonex.android.ui;

import android.view.View;

import cn.ralvonex.log.Logger;

class CareChannelClickListener implements View.OnClickListener {
    final CareChannelInfoActivity activity;

    CareChannelClickListener(CareChannelInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("CareChannelInfoActivity", "zzzz... onClickToRefresh....==>>>>");

        activity.loadNote(false, 1, true);
        activity.loadNoteList(false, 1, true);
    }
}
