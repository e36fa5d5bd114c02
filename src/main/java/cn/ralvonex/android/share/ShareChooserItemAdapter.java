/*
 * Adapts the chooser's item list to the share grid. Each cell shows the item's normal icon and
 * name with themed background and text colour, and the item is stored as the cell's tag. Item ids
 * are simply their positions.
 */
package cn.ralvonex.android.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

import java.util.List;

class ShareChooserItemAdapter extends BaseAdapter {
    private final List<Entity> items;
    private final Context context;
    final ShareChooser owner;

    public ShareChooserItemAdapter(ShareChooser owner, Context context, List<Entity> items) {
        this.owner = owner;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. the third cell has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled convertView is reused when the grid supplies one; background, icon, text and
        // tag are set again on every call so a recycled cell shows the new item.
        if (view == null) {
            view = View.inflate(context, R.layout.share_list_item, null);
        }
        // Each entry must be a ShareItem; any other Entity in the list fails this cast.
        ShareItem shareActivityItem = (ShareItem) items.get(position);
        view.setBackgroundResource(ThemeResources.getBackgroundRes(context));

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        imageView.setImageResource(shareActivityItem.getNormalIconRes());
        textView.setText(shareActivityItem.getName());
        textView.setTextColor(context.getResources().getColor(ThemeResources.getTextColorRes(context)));
        view.setTag(shareActivityItem);
        return view;
    }
}
