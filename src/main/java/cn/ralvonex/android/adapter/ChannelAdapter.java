/*
 * Backs a list of channel rows built from ChannelItemBo titles, with themed background and text
 * colour. Callers change the shared channels list through insertChannel, replaceChannel and
 * removeSelectedChannel, and pick a selected row whose text is blanked. The first row can also be
 * blanked and shown as enabled and selected.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.util.ThemeResources;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {

    public List<ChannelItemBo> channels = null;
    boolean firstItemVisible = true;
    public int selectedIndex = -1;
    private Context context;
    private TextView itemTextView = null;

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    public ChannelAdapter(Context context, List<ChannelItemBo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    public ChannelItemBo getChannel(int index) {
        // Returns null for a null or empty list. Otherwise the index must be in range.
        return channels == null || channels.size() == 0 ? null : channels.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and convertView is not used. itemTextView ends up
        // holding only the latest row's text view.
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        itemTextView = (TextView)view.findViewById(R.id.text_item);
        itemTextView.setBackgroundResource(ThemeResources.getSubscribeItemBackgroundRes(context));
        itemTextView.setTextColor(ThemeResources.getChannelItemTextColor(context));
        ChannelItemBo channel = getChannel(position);
        itemTextView.setText(channel.getTitle());
        // With the first item hidden, row 0 keeps its cell but shows no text and is drawn as
        // selected.
        if (!firstItemVisible && position == 0) {
            itemTextView.setText("");
            itemTextView.setEnabled(true);
            itemTextView.setSelected(true);
        }
        if (selectedIndex == position) {
            itemTextView.setText("");
        }
        return view;
    }

    public void insertChannel(int position, ChannelItemBo item) {
        channels.add(position, item);
        notifyDataSetChanged();
    }

    public void replaceChannel(int position, ChannelItemBo item) {
        // This does not call notifyDataSetChanged, so the caller must trigger the redraw.
        channels.set(position, item);
    }

    public void setSelectedIndex(int position) {
        selectedIndex = position;
        notifyDataSetChanged();

    }

    public void removeSelectedChannel() {
        // selectedIndex is an int, so this removes by index. It must be a valid index, not the -1
        // reset value.
        channels.remove(selectedIndex);
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    public void setFirstItemVisible(boolean visible) {
        // Takes effect on the next redraw, since no notification is sent.
        firstItemVisible = visible;
    }
}
