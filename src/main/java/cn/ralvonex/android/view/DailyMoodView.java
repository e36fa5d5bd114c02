/*
 * List row for a daily mood entry. init inflates the item layout and looks up the day, month,
 * content, author and divider views. bindEntity fills them from a NewDailyMoodBo and applies theme
 * colors. The content text gets a long-press listener that shares the title and author through a
 * screenshot.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.NewDailyMoodBo;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

public class DailyMoodView extends BaseConverView {

    private TextView dayView;

    private TextView monthView;

    private TextView contentView;

    private TextView authorView;

    private View dividerView;

    private String date;

    /**
     * Package-visible so DailyMoodLongClickListener can cast it to Activity.
     */
    Context context;

    public DailyMoodView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void init(Context context) {
        final LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.meiyuan_item_view, this, true);
        dayView = (TextView) findViewById(R.id.textViewDay);
        monthView = (TextView) findViewById(R.id.textViewMonth);
        contentView = (TextView) findViewById(R.id.title);
        authorView = (TextView) findViewById(R.id.author);
        dividerView = findViewById(R.id.view_vdivide);
    }

    @Override
    public void bindEntity(Entity entity, int position) {
        // A null entity clears only content and author; day, month and the long-press listener
        // keep their earlier values. Entities of any other type change nothing.
        if (entity == null) {
            contentView.setText("");
            authorView.setText("");
        } else {
            if (entity instanceof NewDailyMoodBo) {
                final NewDailyMoodBo item = (NewDailyMoodBo) entity;
                date = item.getCreateTime();
                // createTime is split at its last dash: "a-b-c" gives day "c" and month "a.b". A
                // value with no dash makes index -1, and subSequence(0, -1) then throws.
                int index = date.lastIndexOf("-");
                dayView.setText(date.substring(index + 1));
                monthView.setText(date.subSequence(0, index).toString().replaceAll("-", "."));
                dividerView.setBackgroundResource(ThemeResources.getDividerBackgroundRes(context));
                if (item != null) {
                    contentView.setText(item.getDailyTitle());
                    contentView.setTextColor(context.getResources().getColor(ThemeResources.getContentTextColorRes(context)));
                    authorView.setText("@" + item.getAuthor());
                    authorView.setTextColor(context.getResources().getColor(ThemeResources.getAuthorTextColorRes(context)));
                    // Two spaces separate title and author, so title T and author A give "T  @A".
                    String shareTitle = item.getDailyTitle() + "  " + "@" + item.getAuthor();
                    contentView.setOnLongClickListener(new DailyMoodLongClickListener(this, shareTitle));
                }
            }
        }
    }

    @Override
    public void setViewType(int type) {
    }
}
