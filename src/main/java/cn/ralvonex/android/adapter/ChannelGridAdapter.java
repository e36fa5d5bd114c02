package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.ChannelItemBo;
import cn.ralvonex.android.util.ThemeResources;

/**
 * The reader's own channels in the drag grid. While a channel flies in, the last cell is kept blank
 * (setVisible(false)); while a channel is dragged, its target cell is blank (setShowDropItem); a
 * channel flying out is removed at the end of its flight (setRemovePosition, then remove). Any such
 * change marks the list changed, so that it is saved.
 */
public class ChannelGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<ChannelItemBo> channels;
    private boolean visible = true;
    private boolean showDropItem = false;
    private int holdPosition = -1;
    private int removePosition = -1;
    private boolean listChanged = false;

    public ChannelGridAdapter(Context context, List<ChannelItemBo> channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    public ChannelItemBo getChannelItem(int position) {
        return channels != null && position >= 0 && position < channels.size() ? channels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        textView.setBackgroundResource(ThemeResources.getSubscribeItemBackgroundRes(context));
        textView.setTextColor(ThemeResources.getChannelItemTextColor(context));
        textView.setText(getChannelItem(position).getTitle());
        boolean blank = (!visible && position == getCount() - 1)
                || (showDropItem && position == holdPosition)
                || position == removePosition;
        if (blank) {
            textView.setText("");
            textView.setSelected(true);
            textView.setEnabled(true);
        }
        return view;
    }

    public void addItem(ChannelItemBo channel) {
        channels.add(channel);
        listChanged = true;
        notifyDataSetChanged();
    }

    /** Moves the dragged channel from one cell to another; the target cell stays blank. */
    public void exchange(int from, int to) {
        if (from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        holdPosition = to;
        ChannelItemBo channel = channels.remove(from);
        channels.add(to, channel);
        listChanged = true;
        notifyDataSetChanged();
    }

    public void setShowDropItem(boolean show) {
        showDropItem = show;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setRemovePosition(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /** Removes the channel set by setRemovePosition. */
    public void remove() {
        if (removePosition >= 0 && removePosition < getCount()) {
            channels.remove(removePosition);
            listChanged = true;
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public boolean isListChanged() {
        return listChanged;
    }
}
