/*
 * Applies the sort option picked in the channel fragment's popup. It highlights the picked row,
 * broadcasts a TabSortEvent for the selected channel with the row position as the order, stores
 * that position, and closes the popup.
 */
package cn.ralvonex.android.cleanmvp.view;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvonex.android.listener.ThrottledItemClickListener;
import cn.ralvonex.android.model.TabSortEvent;
import cn.ralvonex.android.util.CmsSectionPrefs;

import de.greenrobot.event.EventBus;

class PopupItemClickListener extends ThrottledItemClickListener {
    final ChannelFragment owner;

    PopupItemClickListener(ChannelFragment channelFragment) {
        this.owner = channelFragment;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.sortAdapter.setSelectedIndex(position);
        this.owner.sortAdapter.notifyDataSetChanged();
        // Any TabListFragment whose categoryTab matches takes the position as its sortOrder and
        // restarts its refresh.
        EventBus.getDefault().post(new TabSortEvent(this.owner.selectedChannelId, position));
        // Stores that same position under the selected channel. TabListFragment reads it back as
        // sortOrder when its view is first built.
        CmsSectionPrefs.setCmsSectionValue(this.owner.context, this.owner.selectedChannelId, position);
        this.owner.sortPopup.dismiss();
    }
}
