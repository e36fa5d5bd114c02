/*
 * Grid adapter that shows each share entry as an icon and a themed name, and tags each row view
 * with its entry. Positions map directly onto the shared items list, which must hold only
 * ShareItem objects because getView casts each one.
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

class ShareItemAdapter extends BaseAdapter {

    final SharePanel panel;
    private final Context context;
    private final List<Entity> items;

    /**
     * The raw List is stored unchecked as List<Entity> and refers to the caller's list instead of
     * a copy.
     */
    public ShareItemAdapter(SharePanel panel, final Context context, final List items) {
        super();
        this.panel = panel;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position also serves as the id, so ids stay stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent) {
        final View view;
        if (convertView == null) {
            // Recycled views are reused; the theme and content are reapplied each time, so a
            // reused view does not keep an old item's look.
            view = View.inflate(context, R.layout.more_menu_item, null);
        } else {
            view = convertView;
        }

        final ShareItem menuItem = (ShareItem) items.get(position);

        view.setBackgroundResource(ThemeResources.getBackgroundRes(context));
        final ImageView iconView = (ImageView) view.findViewById(R.id.img_ic);
        final TextView nameView = (TextView) view
                .findViewById(R.id.text_view_name);
        iconView.setImageResource(menuItem.getNormalIconRes());
        nameView.setText(menuItem.getName());

        nameView.setTextColor(context.getResources().getColor(
                ThemeResources.getItemTextColorRes((context))));

        // The tag lets other code read the ShareItem back from the view.
        view.setTag(menuItem);
        return view;
    }
}
