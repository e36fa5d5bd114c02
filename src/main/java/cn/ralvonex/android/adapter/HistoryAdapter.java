/*
 * Fills collectitem rows from a list that mixes plain strings with HistoryBo records. A string row
 * shows only its text as the title. A HistoryBo row shows its title, a page progress line that
 * depends on the record type, a formatted timestamp and an icon for the type. The list must not be
 * null, because every method reads it directly.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.util.DateUtils;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Elements must be String or HistoryBo. Any other type fails the cast in getView.
     */
    private final List<?> list;
    private final Context context;

    public HistoryAdapter(final Context context, final List<?> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // There is a single layout, so any non-null recycled view is reused.
        if (view == null) {
            view = View.inflate(this.context, R.layout.collectitem, null);
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView writer = (TextView) view.findViewById(R.id.writer);
        TextView time = (TextView) view.findViewById(R.id.time);
        title.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));
        writer.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
        time.setTextColor(context.getResources().getColor(StyleUtils.getTextColorRes(context)));
        ImageView image = (ImageView) view.findViewById(R.id.icon);
        // The search screen lists its history words, plain strings, with this adapter.
        if (list.get(position) instanceof String) {
            title.setText((String) list.get(position));
            // The early return skips the icon and background setup below.
            writer.setVisibility(View.GONE);
            time.setText("");
            return view;
        }

        HistoryBo historyBo = (HistoryBo) list.get(position);
        title.setText(historyBo.getTitle());
        // Type 3 hides the progress line. Type 2 uses the book format and every other type the
        // generic one, with pageIndex and pageCount as arguments, for example 3 and 10.
        if (historyBo.getType() != 3) {
            // The writer view is made visible again because a recycled row may have hidden it.
            writer.setVisibility(View.VISIBLE);
            if (historyBo.getType() == 2) {
                writer.setText(context.getString(R.string.bookhistorycount, historyBo.getPageIndex(),
                        historyBo.getPageCount()));
            } else {
                writer.setText(context.getString(R.string.historycount, historyBo.getPageIndex(),
                        historyBo.getPageCount()));
            }
        } else {
            writer.setVisibility(View.GONE);
        }
        time.setText(DateUtils.convertDateToString(historyBo.getTimestamp()));
        // RalvonexResUtils picks the icon resource from the record type.
        image.setBackgroundResource(RalvonexResUtils.getCollectImageResId(historyBo.getType()));
        view.setBackgroundResource(StyleUtils.getListItemBgRes(context));
        return view;
    }
}
