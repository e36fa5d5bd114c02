/*
 * Shows forum note rows with title, author, click and reply counts and a download icon, plus
 * paging footer rows that can be loading, failed or empty. Like the other list adapters, it stores
 * the layout resource id as the row's view id so a recycled view is reused only for the same
 * layout. getEntitys returns the backing list itself, so a caller can change it and then call
 * notifyDataSetChanged. The list must not be null, because getCount, getItem and getView use it
 * without checking.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PageEntity;

import java.util.List;

/**
 * 论坛帖子ListView的列表适配器
 */
public class ForumNoteListViewAdapter extends BaseAdapter {
    private boolean showCreateTime;
    private Context context;
    /**
     * Every element that is not a PageEntity must be a ForumNote, because getView casts it.
     */
    private List<Entity> entitys;
    private final View.OnClickListener onClickListener;

    public ForumNoteListViewAdapter(final Context pcontext, final List<Entity> pentitys,
            final boolean pshowCreateTime, final View.OnClickListener pOnClickListener) {
        this.context = pcontext;
        this.entitys = pentitys;
        this.showCreateTime = pshowCreateTime;
        this.onClickListener = pOnClickListener;
    }

    public List<Entity> getEntitys() {
        return entitys;
    }

    public int getCount() {
        return entitys.size();
    }

    public Object getItem(final int position) {
        return entitys.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 取得对应position的实体
        Entity entity = entitys.get(position);
        // 0 stands for no recycled view and never matches a layout id.
        int id = 0;
        if (null != convertView) {
            id = convertView.getId();
        }
        if (entity instanceof PageEntity) {
            if (id != R.layout.listloaditem) {
                convertView = View.inflate(context, R.layout.listloaditem, null);
                convertView.setId(R.layout.listloaditem);
            }

            final PageEntity pageEntity = (PageEntity) entity;
            final ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            final TextView textView = (TextView) convertView.findViewById(R.id.textview);
            // Status 2 means the load failed and status 1 means loading. Any other value hides
            // both widgets and leaves an empty footer.
            if (pageEntity.getStatus() == 2) {
                bar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.loadfault);
                textView.setTextColor(Color.RED);
            } else if (pageEntity.getStatus() == 1) {
                bar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading);
                textView.setTextColor(Color.BLACK);
            } else {
                bar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
            }
        } else {
            // A footer row cannot serve as a note row, so a new row is inflated.
            if (id != R.layout.articleitem) {
                convertView = View.inflate(context, R.layout.articleitem, null);
                convertView.setId(R.layout.articleitem);
            }

            final TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
            final TextView tvWriter = (TextView) convertView.findViewById(R.id.writer);
            final TextView tvClickedCount = (TextView) convertView.findViewById(R.id.clickedcount);
            final TextView tvReplyCount = (TextView) convertView.findViewById(R.id.replycount);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.forum_download);
            final TextView tvTime = (TextView) convertView.findViewById(R.id.time);
            final View mCountinfo = convertView.findViewById(R.id.countinfo);
            // Both visibilities are set on every bind. Every note row hides the time and shows the
            // counts.
            tvTime.setVisibility(View.GONE);
            mCountinfo.setVisibility(View.VISIBLE);

            // Colours are read from StyleUtils on each bind, so recycled rows follow the current
            // style.
            tvWriter.setTextColor(context.getResources().getColor(
                    StyleUtils.getForumListItemAuthorColorRes(context)));
            tvClickedCount.setTextColor(context.getResources().getColor(
                    StyleUtils.getForumListItemTextColorRes(context)));
            tvReplyCount.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTextColorRes(context)));
            tvTitle.setTextColor(context.getResources()
                    .getColor(StyleUtils.getForumListItemTitleColorRes(context)));

            // The same element as entity, cast to ForumNote.
            ForumNote note = (ForumNote) entitys.get(position);
            tvTitle.setText(note.getTitle());
            tvWriter.setText(note.getAuthor());
            tvClickedCount.setText(String.valueOf(note.getClickCount()));
            tvReplyCount.setText(String.valueOf(note.getReplyCount()));

            // The tag tells the shared click listener which note's download icon was tapped.
            imageView.setTag(note);
            imageView.setOnClickListener(onClickListener);
            imageView.setImageResource(StyleUtils.getListDownloadIcRes(context));
            convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
        }

        return convertView;
    }
}
