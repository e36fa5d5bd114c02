/*
 * Backs a single-choice dialog list built from a list of options and the current mode. getView
 * recycles rows through a holder kept as the view's tag. setFontSize only swaps the mode that the
 * next draw compares against.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.model.FontSizeOption;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.option.ViewPictureModeEnum;

import java.util.List;

/**
 * Single-choice list of picture modes. The checked row is the option whose value is the current
 * mode; rows take the text colour of the current theme each time they are drawn.
 */
public class FontSizeAdapter extends BaseAdapter {
    private final Context context;
    private final List<FontSizeOption> options;
    /**
     * Not final, because setFontSize replaces it.
     */
    private ViewPictureModeEnum fontSize;

    public FontSizeAdapter(Context context, List<FontSizeOption> options, ViewPictureModeEnum fontSize) {
        this.context = context;
        this.options = options;
        this.fontSize = fontSize;
    }

    /**
     * Call notifyDataSetChanged for the new check to show.
     */
    public void setFontSize(ViewPictureModeEnum fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder holder;
        // The tick drawable is set once, when the row is inflated; later binds only toggle its
        // visibility.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_choice_list_item, null);
            holder = new ChoiceViewHolder();
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.checkIcon.setImageResource(R.drawable.icon_ok);
            holder.labelView = (TextView) convertView.findViewById(R.id.label);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (ChoiceViewHolder) convertView.getTag();
        }
        FontSizeOption option = options.get(position);
        holder.labelView.setText(option.getName());
        holder.labelView.setTextColor(context.getResources().getColor(ThemeResources.getTextColorResource(context)));
        // The option's string value is compared with the mode's value using equals. INVISIBLE
        // keeps the icon's space, so unchecked rows keep the same layout as the checked one.
        holder.checkIcon.setVisibility(option.getValue().equals(fontSize.getMode()) ? View.VISIBLE : View.INVISIBLE);
        // The divider is hidden on every row.
        holder.divider.setVisibility(View.GONE);
        return convertView;
    }
}
