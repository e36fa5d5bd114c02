/*
 * List adapter that shows each entity as a row with a ForumModule's name. On every bind the text
 * colour, split-line drawable and row background are taken from ThemeResources. A recycled row
 * therefore picks up the current theme. Rows are inflated from module_left_list_item only when no
 * recycled view is given.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;

import java.util.List;

public class ForumModuleTitleAdapter extends BaseAdapter {
    private final Context context;
    private final List<Entity> items;

    public ForumModuleTitleAdapter(Context context, List<Entity> list) {
        this.context = context;
        this.items = list;

    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = View.inflate(this.context, R.layout.module_left_list_item, null);
        }
        TextView tvNote = (TextView) view.findViewById(R.id.note);
        // Every item is cast to ForumModule, so any other Entity kind throws here.
        ForumModule forumModule = (ForumModule) getItem(position);
        tvNote.setText(forumModule.getName());
        tvNote.setTextColor(this.context.getResources().getColor(ThemeResources.getItemTextColor(context)));
        View splitLine = view.findViewById(R.id.note_split_line);
        // Theme lookups take the context each time, so the drawable and colours follow whatever
        // theme is current when the row binds.
        splitLine.setBackgroundDrawable(context.getResources().getDrawable(ThemeResources.getSplitLineDrawable(context)));
        view.setBackgroundResource(ThemeResources.getItemBackground(context));
        return view;
    }

}
