/*
 * Binds a list of forum note entities to list rows, one recycled row per note. getView inflates a
 * row once and caches its text views in a ForumNoteViewHolder stored as the view tag. On every
 * call it fills in the rank, title, author, click count and a relative time, then reapplies theme
 * colors. The two flags fixed at construction decide whether the rank column shows and which
 * timestamp is displayed. applyTitleColor lets a caller recolor a row already on screen as read
 * without rebinding it.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.util.DateUtil;

import java.util.Date;
import java.util.List;

public class ForumNoteAdapter extends BaseAdapter implements ForumNoteStyler {

    private final List<Entity> entities;
    private final Context context;
    /**
     * When false the rank column is hidden; since the flag is final, setting visibility only at
     * inflation stays correct for recycled rows.
     */
    private final boolean showIndex;
    /**
     * True shows the note's compose time, false its reply time.
     */
    private final boolean showTime;

    public ForumNoteAdapter(Context context, List<Entity> entities, boolean showTime, boolean showIndex) {
        this.entities = entities;
        this.context = context;
        this.showTime = showTime;
        this.showIndex = showIndex;
    }

    /**
     * Shows neither the rank column nor compose times.
     */
    public ForumNoteAdapter(Context context, List<Entity> entities) {
        this(context, entities, false, false);
    }

    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * Entities are expected to be ForumNote instances, because getView casts the result.
     */
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ForumNoteViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.forumnote_item, null);
            viewHolder = new ForumNoteViewHolder();
            viewHolder.indexView = (TextView) convertView.findViewById(R.id.index);
            if (!showIndex) {
                viewHolder.indexView.setVisibility(View.GONE);
            } else {
                viewHolder.indexView.setVisibility(View.VISIBLE);
            }
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tab_title);
            viewHolder.authorView = (TextView) convertView.findViewById(R.id.tab_author);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.tab_count);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tab_time);
            viewHolder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ForumNoteViewHolder) convertView.getTag();
        }
        // The first three rows get fixed highlight colors and later rows use the theme's secondary
        // text color, so position 2 is the third entry.
        if (showIndex) {
            if (position == 0) {
                viewHolder.indexView.setTextColor(context.getResources().getColor(R.color.FFff3333));
            } else if (position == 1) {
                viewHolder.indexView.setTextColor(context.getResources().getColor(R.color.FFff9933));
            } else if (position == 2) {
                viewHolder.indexView.setTextColor(context.getResources().getColor(R.color.FFff6600));
            } else {
                viewHolder.indexView.setTextColor(context.getResources().getColor(
                        ThemeResources.getSecondaryTextColor(context)));
            }
        }
        ForumNote forumNote = (ForumNote) getItem(position);

        // The rank text is set even when the column is hidden; ranks are 1-based, so position 0
        // shows 1.
        viewHolder.indexView.setText(String.valueOf(position + 1));
        viewHolder.titleView.setText(forumNote.getTitle());
        viewHolder.authorView.setText(forumNote.getAuthor());

        String number;
        // Counts above 10000 are shown in whole ten-thousands with a suffix character, truncated
        // by integer division: 25999 gives 2 plus the suffix, while exactly 10000 still prints
        // 10000.
        if (forumNote.getClickCount() > 10000) {
            number = String.valueOf(forumNote.getClickCount() / 10000) + "\u4e07";
        } else {
            number = String.valueOf(forumNote.getClickCount());
        }
        viewHolder.countView.setText(number);
        String timeValue = showTime ? forumNote.getComposeTime() : forumNote.getReplyTime();
        String formatString = "";
        // Empty or unparseable times leave the label blank instead of keeping a recycled row's old
        // text.
        if (!TextUtils.isEmpty(timeValue)) {
            Date date = DateUtil.parseDate(timeValue);
            if (date != null) {
                formatString = DateUtil.formatRelativeDate(date);
            }
        }
        viewHolder.timeView.setText(formatString);
        // Read notes take the theme's read color, so they look different from unread ones.
        if (forumNote.isReaded()) {
            viewHolder.titleView.setTextColor(context.getResources()
                    .getColor(ThemeResources.getReadTextColor(context)));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(ThemeResources.getPrimaryTextColor(context)));
        }
        viewHolder.authorView.setTextColor(context.getResources().getColor(R.color.FF046e6e));
        viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.FF046e6e));
        viewHolder.countView.setTextColor(context.getResources().getColor(R.color.FF046e6e));
        // Theme-dependent colors and backgrounds are reapplied on every bind, so a theme switch
        // shows after a refresh.
        viewHolder.divider.setBackgroundDrawable(context.getResources().getDrawable(ThemeResources.getDividerBackground(context)));
        convertView.setBackgroundResource(ThemeResources.getItemBackground(context));
        return convertView;
    }

    /**
     * Recolors the title of a row already on screen as read; the note argument is not consulted.
     */
    public void applyTitleColor(View view, ForumNote forumNote) {
        TextView titleView = (TextView) view.findViewById(R.id.tab_title);
        titleView.setTextColor(context.getResources().getColor(ThemeResources.getReadTextColor(context)));
    }
}
