/*
 * Click listener that closes the channel fragment's sort popup, no matter which view was clicked.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ChannelFragment owner;

    DismissClickListener(ChannelFragment channelFragment) {
        this.owner = channelFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.sortPopup.dismiss();
    }
}
