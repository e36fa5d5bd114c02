/*
 * Shows an array of strings as a single-choice list in which the selected row displays a check
 * icon. Rows reuse cached views through ChoiceViewHolder, and the last row's divider is hidden.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;

import java.util.ArrayList;
import java.util.List;

public class StringChoiceAdapter extends BaseAdapter {

    /**
     * Defaults to 0, so the first row is checked until setSelectedIndex is called.
     */
    private int selectedIndex;
    private final Context context;
    private final List<String> items;

    public StringChoiceAdapter(Context context, String[] strings) {
        this.context = context;
        // The strings are copied into a list, so later changes to the array do not reach the
        // adapter.
        items = new ArrayList<String>();
        for (int i = 0; i < strings.length; i++) {
            items.add(strings[i]);
        }
    }

    /**
     * Only stores the index; rows update when getView next runs.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns null and getItemId returns 0, so callers identify rows by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceViewHolder choiceViewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.dialog_choice_list_item, null);
            choiceViewHolder = new ChoiceViewHolder();
            choiceViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.item_icon);
            choiceViewHolder.labelView = (TextView) convertView.findViewById(R.id.label);
            choiceViewHolder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(choiceViewHolder);
        } else {
            choiceViewHolder = (ChoiceViewHolder) convertView.getTag();
        }
        String item = items.get(position);

        if (position == selectedIndex) {
            choiceViewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space so the labels stay aligned.
            choiceViewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }
        choiceViewHolder.labelView.setText(item);
        // Only the last row hides its divider.
        if (position == getCount() - 1) {
            choiceViewHolder.divider.setVisibility(View.GONE);
        } else {
            choiceViewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
