/*
 * Turns a list of entities into list rows, drawing either a paging footer (spinner or failure
 * text) or a generic title row. getView tags each inflated row with its layout resource id through
 * setId, so a recycled view is reused only when it came from the same layout. When
 * OnGetEntityListItemViewEventListener is set, it builds every non-paging row. Otherwise a title
 * comes from getTitle, and OnEntityHolderListener is asked only when getTitle gives nothing. Both
 * listeners are read on each getView call, so setting one affects rows bound afterwards.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MyArticle;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Blog;
import cn.ralvonex.bo.Book;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.bo.PageEntity;

import java.util.List;

public class EntityListViewAdapter<T extends Entity> extends BaseAdapter {
    private final Context context;
    /**
     * May be null: getCount then reports 0 and getItem returns null.
     */
    private final List<T> entitys;
    /**
     * Attached to the download icon of ForumNote rows only. The two-argument constructor leaves it
     * null.
     */
    private final View.OnClickListener onClickListener;
    private OnEntityHolderListener listener;
    private OnGetEntityListItemViewEventListener onItemListener;

    public EntityListViewAdapter(final Context pcontext, final List<T> pentitys) {
        this(pcontext, pentitys, null);
    }

    public EntityListViewAdapter(final Context pcontext, final List<T> pentitys,
            final View.OnClickListener pOnClickListener) {
        this.context = pcontext;
        this.entitys = pentitys;
        this.onClickListener = pOnClickListener;
    }

    public int getCount() {
        return entitys == null ? 0 : entitys.size();
    }

    public Object getItem(final int position) {
        return entitys == null ? null : entitys.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    /**
     * Each call picks the layout from the entity's type, then rebinds every field, because
     * convertView may still hold another item's values.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Entity entity = entitys.get(position);
        // An id of 0 means there is no view to recycle, so neither layout check below matches and
        // a fresh row is inflated.
        int id = 0;
        if (null != convertView) {
            id = convertView.getId();
        }
        if (entity instanceof PageEntity) {
            // A row built for the other layout cannot be reused, so it is replaced.
            if (id != R.layout.listloaditem) {
                convertView = View.inflate(context, R.layout.listloaditem, null);
                // The layout id doubles as the view id and marks which layout this row was built
                // from.
                convertView.setId(R.layout.listloaditem);
            }

            PageEntity pageEntity = (PageEntity) entity;
            ProgressBar bar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            TextView textView = (TextView) convertView.findViewById(R.id.textview);
            // Status 2 shows the red failure text without a spinner. Every other status shows the
            // spinner and the black loading text.
            if (pageEntity.getStatus() == 2) {
                bar.setVisibility(View.GONE);
                textView.setText(R.string.loadfault);
                textView.setTextColor(Color.RED);
            } else {
                bar.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading);
                textView.setTextColor(Color.BLACK);
            }
        } else {
            if (onItemListener != null) {
                // The custom listener gets the possibly recycled view and must return the row to
                // show. The background below is still applied to whatever it returns.
                convertView = onItemListener.onGetEntityListItemView(context, convertView, entity);
            } else {
                if (id != R.layout.listitem) {
                    convertView = View.inflate(context, R.layout.listitem, null);
                    convertView.setId(R.layout.listitem);
                }
                TextView title = (TextView) convertView.findViewById(R.id.title);
                TextView Preaded = (TextView) convertView.findViewById(R.id.readedpoint);
                ImageView downloadIcon = (ImageView) convertView.findViewById(R.id.image);

                if (entity instanceof ForumNote) {
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(StyleUtils.getListDownloadIcRes(context));
                    // The tag lets the shared click listener find which note's icon was tapped.
                    downloadIcon.setTag(entity);
                    downloadIcon.setOnClickListener(onClickListener);
                } else {
                    downloadIcon.setVisibility(View.GONE);
                }

                // getTitle returns null for types it does not know, and only then is the holder
                // listener asked.
                String text = getTitle(entity);
                if (TextUtils.isEmpty(text)) {
                    if (listener != null) {
                        text = listener.OnSetHolderTitle(context, entity, convertView);
                    }
                }
                if (!TextUtils.isEmpty(text)) {
                    title.setText(text);
                }
                title.setTextColor(context.getResources().getColor(
                        StyleUtils.getForumListItemTitleColorRes(context)));

                // A read CommonNoteBase hides the marker but keeps its space. Any other entity
                // type always shows it.
                if (entity instanceof CommonNoteBase && ((CommonNoteBase) entity).isReaded()) {
                    Preaded.setVisibility(View.INVISIBLE);
                } else {
                    Preaded.setVisibility(View.VISIBLE);
                }
            }
            convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
        }
        return convertView;
    }

    public void setEntityHolderListener(final OnEntityHolderListener plistener) {
        this.listener = plistener;
    }

    public void setOnGetEntityListItemViewEventListener(final OnGetEntityListItemViewEventListener listener) {
        this.onItemListener = listener;
    }

    /**
     * Maps each known entity type to its display text: Book, ForumNote, MyArticle and Blog use
     * getTitle, BookCategory uses its name and Chapter its chapter name. Any other type gives
     * null.
     */
    private String getTitle(final Entity entity) {
        String title;
        if (entity instanceof ForumNote) {
            ForumNote forumNote = (ForumNote) entity;
            title = forumNote.getTitle();
        } else if (entity instanceof MyArticle) {
            MyArticle article = (MyArticle) entity;
            title = article.getTitle();
        } else if (entity instanceof Book) {
            Book book = (Book) entity;
            title = book.getTitle();
        } else if (entity instanceof BookCategory) {
            BookCategory c = (BookCategory) entity;
            title = c.getName();
        } else if (entity instanceof Blog) {
            Blog c = (Blog) entity;
            title = c.getTitle();
        } else if (entity instanceof Chapter) {
            Chapter chapter = (Chapter) entity;
            title = chapter.getChapterName();
        } else {
            title = null;
        }
        return title;
    }

    /**
     * Lets a caller draw the whole non-paging row. It receives the recycled view, which may be
     * null or built from another layout, and returns the view to show.
     */
    public static interface OnGetEntityListItemViewEventListener {
        View onGetEntityListItemView(final Context context, View view, final Entity entity);
    }
}
