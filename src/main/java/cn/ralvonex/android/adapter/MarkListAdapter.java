/*
 * Displays a list of MarkBo entries, each as a row with title, content, a picture indicator and a
 * formatted mark time. Rows are inflated once and their child views cached in a MarkViewHolder
 * kept as the view tag. Every bind then rewrites all text and reapplies theme colors and
 * backgrounds.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.MarkBo;
import cn.ralvonex.util.DateUtil;

import java.util.List;

public class MarkListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Entity> entities;

    public MarkListAdapter(Context context, List<Entity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads entities directly and casts each one to MarkBo, so every entity must be of
        // that type.
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarkViewHolder markViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.mark_list_item, null);
            markViewHolder = new MarkViewHolder();

            markViewHolder.titleView = (TextView) convertView.findViewById(R.id.tab_title);
            markViewHolder.contentView = (TextView) convertView.findViewById(R.id.tab_content);
            markViewHolder.timeView = (TextView) convertView.findViewById(R.id.tab_time);
            markViewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageIcon);
            markViewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(markViewHolder);
        } else {
            markViewHolder = (MarkViewHolder) convertView.getTag();
        }
        MarkBo mark = (MarkBo) entities.get(position);
        markViewHolder.titleView.setText(mark.getTitle());
        // Null or empty content clears the field explicitly, so a recycled row never shows the
        // previous mark's text.
        if (TextUtils.isEmpty(mark.getContent())) {
            markViewHolder.contentView.setText("");
        } else {
            markViewHolder.contentView.setText(mark.getContent());
        }
        // INVISIBLE rather than GONE keeps the icon's space, so rows with and without pictures
        // line up.
        if (mark.getPictureCount() > 0) {
            markViewHolder.imageView.setVisibility(View.VISIBLE);
        } else {
            markViewHolder.imageView.setVisibility(View.INVISIBLE);
        }

        // The formatted time becomes the argument of the time_format string resource.
        String time = DateUtil.formatDateTime(mark.getMarkTime());
        markViewHolder.timeView.setText(context.getString(R.string.time_format, time));
        markViewHolder.titleView.setTextColor(context.getResources().getColor(ThemeResources.getPrimaryTextColor(context)));
        markViewHolder.contentView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColor(context)));
        markViewHolder.timeView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColor(context)));
        // Colors and backgrounds are set on each bind, so theme changes take effect when the list
        // redraws.
        markViewHolder.divider.setBackgroundResource(ThemeResources.getDividerBackground(context));
        convertView.setBackgroundResource(ThemeResources.getItemBackground(context));
        return convertView;
    }
}
