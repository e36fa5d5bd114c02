/*
 * Draws CMS article rows showing the title, category name and a relative creation time, with
 * titles of read articles in the read colour. Every element is cast to CMSArticleBo, so the list
 * may hold no other entity type. Through HistoryNoteRecordable, a caller can recolour a row that
 * is already on screen when its note becomes read, without rebinding it.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.CMSArticleBo;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.util.TimeUtil;

import java.util.List;

/**
 * 分类新闻adapter
 */
public class FocusArticleAdapter extends BaseAdapter implements HistoryNoteRecordable {
    private final Context mContext;
    /**
     * Every element must be a CMSArticleBo, because getView casts it without checking.
     */
    private final List<Entity> mEntitys;

    public FocusArticleAdapter(final Context context, final List<Entity> entitys) {
        this.mContext = context;
        this.mEntitys = entitys;
    }

    public int getCount() {
        return mEntitys != null ? mEntitys.size() : 0;
    }

    public Object getItem(final int position) {
        return mEntitys != null ? mEntitys.get(position) : null;
    }

    public long getItemId(final int index) {
        return index;
    }

    public View getView(final int position, View convertView, final ViewGroup viewgroup) {
        Entity entity = mEntitys.get(position);
        // Only one layout is used. Its id is stored on the row so that a view from another layout
        // is never reused.
        if (convertView == null || convertView.getId() != R.layout.focus_article_list_item) {
            convertView = View.inflate(mContext, R.layout.focus_article_list_item, null);
            convertView.setId(R.layout.focus_article_list_item);
        }

        final TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
        final TextView tvCategory = (TextView) convertView.findViewById(R.id.category);
        final TextView tvTime = (TextView) convertView.findViewById(R.id.time);

        CMSArticleBo note = (CMSArticleBo) entity;
        tvTitle.setText(note.getTitle());
        tvCategory.setText(note.getCategoryName());
        // TimeUtil turns the creation time into a descriptive time string.
        tvTime.setText(TimeUtil.getTimeDesc(mContext, note.getCreateTime()));

        // The title colour is set on both branches, so a recycled row never keeps the read colour
        // of a previous article.
        if (note.isReaded()) {
            tvTitle.setTextColor(mContext.getResources().getColor(StyleUtils.getIsReadedColorRes(mContext)));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(mContext)));
        }
        tvTime.setTextColor(mContext.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(mContext)));
        tvCategory.setTextColor(mContext.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(mContext)));

        convertView.setBackgroundResource(StyleUtils.getListItemBgRes(mContext));

        final View divider = convertView.findViewById(R.id.divider);
        // Visibility and style are reapplied on every bind, so each row shows its divider with the
        // current style.
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundResource(StyleUtils.getSectionLine(mContext));

        return convertView;

    }

    @Override
    public void onNoteReaded(final View view, final ForumNote noteBase) {
        final TextView tvTitle = (TextView) view.findViewById(R.id.title);
        // The null check skips views that have no title field.
        if (tvTitle != null) {
            tvTitle.setTextColor(mContext.getResources().getColor(StyleUtils.getIsReadedColorRes(mContext)));
        }
    }
}
