/*
 * Fills title-only rows for Column items, keeping each row's title and divider in a TextViewHolder
 * stored in the row tag. The title colour reflects read state. The title size comes from the note
 * font size setting, which is reloaded on each notifyDataSetChanged, so a changed font size
 * applies at the next refresh.
 */
package cn.ralvonex.android.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Column;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.config.ReaderSettings;
import cn.ralvonex.config.SettingsManager;

import java.util.List;

public class ColumnTextAdapter extends BaseAdapter implements ColumnBindListener {

    private final List<Entity> columns;
    private final Activity activity;
    private final ReaderSettings pictureSettings;
    /**
     * Measured in dip. The constructor loads it, and loadTextSize reloads it on each refresh.
     */
    private int textSize;

    public ColumnTextAdapter(Activity activity, List<Entity> columns) {
        this.columns = columns;
        this.activity = activity;
        this.pictureSettings = SettingsManager.getSettings(activity);
        // Loaded once here, so the first getView already has a size.
        loadTextSize();
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloaded before super, so the rows rebound by this refresh use the new size.
        loadTextSize();
        super.notifyDataSetChanged();
    }

    protected void loadTextSize() {
        textSize = this.pictureSettings.getNoteFontSize();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        // Child views are looked up only on first inflate and are reused from the tag afterwards.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.column_item_text, null);
            holder = new TextViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.ColumnTitle);
            holder.dividerView = convertView.findViewById(R.id.bottomView);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        // Each item must be a Column, or this cast throws.
        Column column = (Column) columns.get(position);
        holder.titleView.setText(column.getTitle());
        if (column.isReaded()) {
            holder.titleView.setTextColor(activity.getResources().getColor(ThemeResources.getReadTextColor(activity)));
        } else {
            holder.titleView.setTextColor(activity.getResources().getColor(ThemeResources.getTitleTextColor(activity)));
        }
        // The size is set on every bind, so recycled rows also pick up a changed setting.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        holder.dividerView.setBackgroundResource(ThemeResources.getDividerBackground(activity));
        return convertView;
    }

    /**
     * Recolours only this row's title as read; the column argument is not used.
     */
    @Override
    public void bind(View view, Column column) {
        TextView titleView = (TextView) view.findViewById(R.id.ColumnTitle);
        titleView.setTextColor(activity.getResources().getColor(ThemeResources.getReadTextColor(activity)));
    }
}
