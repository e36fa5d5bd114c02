/*
 * Lists hot channel entries. Each row shows the title, the author and item name, and a count line
 * built from the increase and the total up count, with colors from the theme. Rows are inflated
 * once and recycled through a HotChannelViewHolder kept in the view tag.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.HotChannelBo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

import java.util.List;

public class HotChannelAdapter extends BaseAdapter {

    private final Context context;
    private final List<Entity> entities;

    public HotChannelAdapter(Context context, List<Entity> entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        // The list is read directly, with no null check, unlike the entity adapters.
        return entities.size();
    }

    @Override
    public Object getItem(int idx) {
        return entities.get(idx);
    }

    @Override
    public long getItemId(int idx) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        HotChannelViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_item_hot_channel, null);
            holder = new HotChannelViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_hotchannel_count);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_hotchannel_daren);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
            // The background is set only when a row is first inflated, so recycled rows keep it;
            // the text colors below are set on every bind.
            convertView.setBackgroundResource(ThemeResources.getListItemBackground(context));
        } else {
            holder = (HotChannelViewHolder) convertView.getTag();
        }
        // Each entity must be a HotChannelBo, or this cast throws.
        HotChannelBo hotChannelBo = (HotChannelBo) entities.get(idx);
        holder.titleView.setText(hotChannelBo.getTitle());
        holder.authorView.setText(hotChannelBo.getAuthorName() + " / " + hotChannelBo.getItemName());
        // Only totals above 10000 are scaled: 25000 becomes 2.50 with two decimals. Exactly 10000
        // takes the plain branch and prints the raw numbers.
        if (hotChannelBo.getUpCount() > 10000) {
            float count = hotChannelBo.getUpCount() / 10000f;
            String text = String.format("%d / %.2f万荐", hotChannelBo.getIncreaseUpCount(), count);
            holder.countView.setText(text);
        } else {
            holder.countView.setText(hotChannelBo.getIncreaseUpCount() + "/" + hotChannelBo.getUpCount() + "荐");
        }

        holder.titleView.setTextColor(context.getResources().getColor(
                ThemeResources.getHotChannelTitleColor(context)));
        holder.countView.setTextColor(context.getResources().getColor(
                ThemeResources.getHotChannelInfoColor(context)));
        holder.authorView.setTextColor(context.getResources().getColor(
                ThemeResources.getHotChannelInfoColor(context)));
        holder.divider.setBackgroundColor(context.getResources().getColor(
                ThemeResources.getHotChannelDividerColor(context)));


        return convertView;
    }

}
