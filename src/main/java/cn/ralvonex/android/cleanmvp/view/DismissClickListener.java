package cn.ralvonex.android.cleanmvp.view;

import android.view.View;

/**
 * Closes the sort popup without changing the selection, the order or the stored preference.
 */
class DismissClickListener implements View.OnClickListener {
    final ChannelFragment owner;

    DismissClickListener(ChannelFragment channelFragment) {
        this.owner = channelFragment;
    }

    @Override
    public void onClick(View view) {
        ChannelFragment.access$2700(this.owner, 1.0f);
        this.owner.sortPopupWindow.dismiss();
    }
}
