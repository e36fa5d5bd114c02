/*
 * Shows a plain list of note entities with one notelistitem row each. The title comes from a
 * ForumNote or a Blog, and the title and comment text views are styled with the current theme
 * colors. Rows reuse any convertView, since every row shares one layout.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;

import java.util.List;

/**
 * 各种节点列表适配器。
 */
public class NoteListViewAdapter extends BaseAdapter {
    private Context      context;
    private List<Entity> entitys;

    public NoteListViewAdapter(Context context, List<Entity> entitys) {
        this.context = context;
        this.entitys = entitys;

    }

    @Override
    public int getCount() {
        return entitys == null ? 0 : entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys == null ? null : entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Entity entity = entitys.get(position);

        View view = convertView;
        if (view == null) {
            view = View.inflate(context, R.layout.notelistitem, null);// 转换xml文档
        }

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView comment = (TextView) view.findViewById(R.id.comment);

        // Colors are set on each bind so recycled rows follow theme changes; the comment view only
        // gets its color here.
        title.setTextColor(context.getResources().getColor(StyleUtils.getTitleColorRes(context)));
        comment.setTextColor(context.getResources().getColor(StyleUtils.getListTitleColorRes(context)));

        this.setContent(entity, title, comment);
        return view;
    }

    private void setContent(Entity entity, TextView tvTitle, TextView tvComment) {
        // 节点
        if (entity instanceof ForumNote) {
            ForumNote noteBase = (ForumNote) entity;
            tvTitle.setText(noteBase.getTitle());
        }

        // 博客
        if (entity instanceof Blog) {
            Blog blog = (Blog) entity;
            tvTitle.setText(blog.getTitle());
        }
    }
}
