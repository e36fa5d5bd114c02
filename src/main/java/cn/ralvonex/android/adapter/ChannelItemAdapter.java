/*
 * Shows channel titles as rows. Every getView call inflates a new view, so convertView is never
 * reused. The header at position 0, when not selectable, and the row at selectedPosition are shown
 * with empty text. insertItem and removeSelectedItem edit the shared list and then refresh the
 * view, while replaceItem only edits the list.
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

/**
 * 频道项Adapter
 */
public class ChannelItemAdapter extends BaseAdapter {
    private Context context;

    /**
     * Public and edited in place. A null list counts as 0 items, but insertItem, replaceItem and
     * removeSelectedItem need a non-null list.
     */
    public List<ChannelItemBo> items;

    private TextView titleView;
    /**
     * title是否可选中
     */
    boolean headerSelectable = true;
    /**
     * 被选中的管道项的位置
     */
    public int selectedPosition = -1;

    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    public ChannelItemAdapter(Context context, List<ChannelItemBo> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public ChannelItemBo getChannelItem(int position) {
        // Returns null for a null or empty list. Otherwise it delegates to List.get, which throws
        // for an out-of-range position.
        return items != null && items.size() != 0 ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is replaced by a fresh inflate, and the titleView field is overwritten
        // on each call, so it only ever refers to the last row bound.
        convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, null);
        titleView = (TextView) convertView.findViewById(R.id.text_item);
        titleView.setBackgroundResource(ThemeResources.getSubscribeItemBackgroundRes(context));
        titleView.setTextColor(ThemeResources.getChannelItemTextColor(context));
        ChannelItemBo channel = getChannelItem(position);
        titleView.setText(channel.getTitle());
        // When the header is not selectable, the first row is blanked but still set enabled and
        // selected.
        if (!headerSelectable && position == 0) {
            titleView.setText("");
            titleView.setEnabled(true);
            titleView.setSelected(true);
        }
        // For example, after setSelectedPosition(2), row 2 is drawn with empty text until the
        // selection changes or is removed.
        if (selectedPosition == position) {
            titleView.setText("");
        }
        return convertView;
    }

    /**
     * 在指定位置插入管道项
     * 
     * @param position 位置
     * @param channel 项目
     */
    public void insertItem(int position, ChannelItemBo channel) {
        items.add(position, channel);
        notifyDataSetChanged();
    }

    /**
     * 替换指定位置的管道项
     * 
     * @param position 位置
     * @param channel 项目
     */
    public void replaceItem(int position, ChannelItemBo channel) {
        // Does not call notifyDataSetChanged, so the caller must refresh the list for the change
        // to show.
        items.set(position, channel);
    }

    /**
     * 设置选中位置的管道项
     * 
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 移除选中的管道项
     */
    public void removeSelectedItem() {
        // Removes by index, clears the selection to -1 and redraws; calling it twice in a row hits
        // the -1 precondition.
        items.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 是否可选中
     * 
     * @param headerSelectable 是否可选中
     */
    public void setHeaderSelectable(boolean headerSelectable) {
        this.headerSelectable = headerSelectable;
    }

}
