/*
 * Lists the comments on one note. Each row shows the author name in a fixed color, the comment
 * text and a relative time. The visible count can be capped with maxCount, and setComments
 * replaces the list and the cap in one call. The text size is kept in a field set apart from the
 * constructor and applied on every bind.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.NoteComment;
import cn.ralvonex.url.CommentClickHandler;
import cn.ralvonex.util.DateUtil;

import java.util.List;

public class NoteCommentAdapter extends BaseAdapter {
    private final String linkFormat = "<a href=\"http://community.example/n/%1$s\">%1$s</a>: ";
    private final Context context;
    /**
     * Zero means no cap.
     */
    private int maxCount;
    private List<Entity> comments;
    private final View.OnClickListener clickListener;
    private final CommentClickHandler clickHandler = new CommentLinkHandler(this);
    private final String noteId;
    /**
     * Stays 0 until setTextSize is called, and is applied as the dip size of the content text.
     */
    private int textSize;

    public NoteCommentAdapter(Context context, List<Entity> comments, int maxCount, View.OnClickListener clickListener,
            String noteId) {
        this.comments = comments;
        this.context = context;
        this.maxCount = maxCount;
        this.clickListener = clickListener;
        this.noteId = noteId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Does not notify observers, so the caller must refresh the list for the new data to show.
     */
    public void setComments(final List<Entity> comments, int maxCount) {
        this.comments = comments;
        this.maxCount = maxCount;
    }

    public int getCount() {
        if (comments == null) {
            return 0;
        }
        // With 12 comments and maxCount 5 only 5 rows show; with maxCount 0 all 12 do.
        return (maxCount == 0) ? comments.size() : Math.min(comments.size(), maxCount);
    }

    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Entity comment = comments.get(position);
        if (!(comment instanceof NoteComment)) {
            return null;
        }
        NoteComment fc = (NoteComment) comment;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.note_comment_item, null);
        }
        TextView contentView = (TextView) convertView.findViewById(R.id.content_view);
        TextView timeView = (TextView) convertView.findViewById(R.id.time_view);

        // Three spaces separate author and content, and the span below colors only the author
        // part, from index 0 to the name's length.
        Spannable text = new SpannableStringBuilder(fc.getAuthorName() + "   " + fc.getContent());
        ForegroundColorSpan red = new ForegroundColorSpan(context.getResources().getColor(R.color.FF15751d));
        if (fc != null && fc.getAuthorName() != null && fc.getAuthorName().length() >= 0) {
            text.setSpan(red, 0, fc.getAuthorName().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(text);
        // LinkMovementMethod makes clickable spans in the text respond to taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        timeView.setText(DateUtil.formatRelativeDate(DateUtil.parseDate(fc.getCommentTime())));
        convertView.setBackgroundResource(ThemeResources.getCommentBackground(context));
        contentView.setTextColor(context.getResources().getColor(ThemeResources.getPrimaryTextColor(context)));
        timeView.setTextColor(context.getResources().getColor(ThemeResources.getSecondaryTextColor(context)));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        return convertView;
    }
}
