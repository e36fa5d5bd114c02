/*
 * Feeds a grid menu of MoreMenuItem entries, drawing each cell's icon and label. One position can
 * be marked selected, which swaps that cell's icon for its pressed variant until clearSelection
 * resets it.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.share.MoreMenuItem;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

import java.util.List;

public class MoreMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<Entity> items;
    /**
     * -1 means no cell is selected, since no position equals it.
     */
    private int selectedPosition = -1;

    public MoreMenuAdapter(Context context, List<Entity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Only stores the index; the cell's icon changes when getView next runs.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void clearSelection() {
        this.selectedPosition = -1;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No holder is kept, so child views are looked up again on each bind.
            convertView = View.inflate(context, R.layout.grid_menu_item, null);
        }
        MoreMenuItem item = (MoreMenuItem) items.get(position);
        convertView.setBackgroundResource(ThemeResources.getItemBackground(context));
        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_icon);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_text);
        if (selectedPosition == position) {
            imageView.setBackgroundResource(item.getPressedIconRes());
        } else {
            imageView.setBackgroundResource(item.getNormalIconRes());
        }
        textView.setText(item.getName());
        textView.setTextColor(context.getResources().getColor(ThemeResources.getMenuTextColor(context)));
        // The item itself becomes the tag, so a click handler can read the menu entry straight
        // from the cell.
        convertView.setTag(item);

        return convertView;
    }
}
