/*
 * Styles a ListView and binds lists of entities, chapters, hot articles or the user's articles to
 * it through EntityListViewAdapter instances. Static helpers apply the list background and a
 * one-pixel divider chosen by StyleUtils, so other list classes can reuse the same styling without
 * extending this view. setEntitys and setChapters remember the list and adapter they last built.
 * When they are called again with the very same list object, they only refresh that adapter
 * instead of creating a new one. The hot-article and user-article setters build adapters whose
 * item-view listener inflates and fills the articleitem layout.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.adapter.EntityListViewAdapter;
import cn.ralvonex.android.bo.MyArticle;
import cn.ralvonex.android.config.impl.AndroidConfiguration;
import cn.ralvonex.android.download.DownloadManager;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Chapter;
import cn.ralvonex.bo.CommonNoteBase;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.util.EntityUtils;
import cn.ralvonex.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 自定义EntityListView 此类继承自 ListView.
 */
public class EntityListView extends ListView {
    /**
     * Parses and prints compose times as year-month-day only; because it is static, one formatter
     * is shared by every instance and every row binding.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Adapter built by setEntitys for listEntitys; it is kept so a repeat call with the same list
     * can refresh it rather than rebuild it.
     */
    private EntityListViewAdapter<Entity> adapter;
    /**
     * Last list passed to setEntitys or setHotArticleEntitys; setEntitys compares it by identity,
     * not by content, to decide whether the old adapter can be reused.
     */
    private List<Entity> listEntitys;

    /**
     * Adapter and list for setChapters, kept under the same identity rule as the entity pair
     * above.
     */
    private EntityListViewAdapter<Chapter> chapterAdapter;
    private List<Chapter> listChapters;

    private boolean action_up;

    public EntityListView(Context context) {
        super(context);
    }

    public EntityListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EntityListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化列表
     */
    public void initDivider() {
        // Applies the shared background and divider styling to this list itself.
        initList(this);
    }

    /**
     * 初始化列表
     */
    public static void initList(ListView list) {
        // Looks up the current style's list background resource, then delegates to the
        // two-argument overload.
        int resid = StyleUtils.getListBackColorRes(list.getContext());
        initList(list, resid);
    }

    /**
     * 初始化列表
     */
    public static void initList(ListView list, int colorResid) {
        // A transparent cache colour hint keeps the scrolling cache from painting a solid colour
        // over the styled background.
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setBackgroundResource(colorResid);
        list.setDivider(list.getResources().getDrawable(StyleUtils.getListDivRes(list.getContext())));
        // The divider is fixed at one pixel regardless of the drawable's own size.
        list.setDividerHeight(1);
    }

    /**
     * 修改列表背景色
     */
    public void changeBackColor() {
        // Resets only the background; the divider is left as it was, and changeDivider handles it
        // separately.
        changeBackColor(this);
    }

    /**
     * 修改列表背景色
     */
    public static void changeBackColor(ListView list) {
        int resid = StyleUtils.getListBackColorRes(list.getContext());
        changeBackColor(list, resid);
    }

    public static void changeBackColor(ListView list, int colorResid) {
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setBackgroundResource(colorResid);
    }

    /**
     * 修改分割线
     */
    public void changeDivider() {
        changeDivider(this);
    }

    /**
     * 修改分割线
     */
    public static void changeDivider(ListView list) {
        // Reloads the divider drawable from the current style, so calling this after a style
        // switch picks up the new look.
        list.setDivider(list.getResources().getDrawable(StyleUtils.getListDivRes(list.getContext())));
        list.setDividerHeight(1);
    }

    /**
     * 设置实体列表
     */
    public void setEntitys(List<Entity> entitys) {
        // A null list detaches the adapter from the view but keeps the remembered list and
        // adapter, so a later call with that same list can reattach them.
        if (entitys == null) {
            this.setAdapter(null);
            return;
        }

        // 如果上一次已经加载过，而且该列表的adapter不为空
        if (adapter != null && listEntitys != null && listEntitys == entitys) {
            // The adapter may have been detached by an earlier null call or replaced by another
            // adapter, so it is reattached before notifying.
            ListAdapter current = getAdapter();
            // Once header or footer views are added, ListView returns its HeaderViewListAdapter
            // wrapper, so the inner adapter is unwrapped before the identity comparison.
            if (current instanceof HeaderViewListAdapter) {
                current = ((HeaderViewListAdapter)current).getWrappedAdapter();
            }
            if (current != adapter) {
                setAdapter(adapter);
            }
            // An identity match means the caller changed the same list in place, so a data-change
            // notice is enough to redraw the rows.
            adapter.notifyDataSetChanged();
            return;
        }

        // A different list object always gets a fresh adapter, even if its contents equal the
        // previous list.
        listEntitys = entitys;
        adapter = new EntityListViewAdapter<Entity>(getContext(), listEntitys);
        setAdapter(adapter);
    }

    /**
     * 获取列表
     */
    public List<Entity> getEntityList() {
        return listEntitys;
    }

    /**
     * 获取adapter
     */
    public EntityListViewAdapter<Entity> getEntityListViewAdapter() {
        return adapter;
    }

    /**
     * 设置章节列表
     */
    public void setChapters(List<Chapter> chapters) {
        // A null list detaches the adapter but leaves listChapters and chapterAdapter set for
        // later reuse.
        if (chapters == null) {
            this.setAdapter(null);
            return;
        }
        // 如果上一次已经加载过，而且该列表的adapter不为空
        if (chapterAdapter != null && listChapters != null && listChapters == chapters) {
            // The remembered adapter is reattached only when the view has no adapter at all, such
            // as after a null call.
            if (getAdapter() == null) {
                setAdapter(chapterAdapter);
            }
            chapterAdapter.notifyDataSetChanged();
            return;
        }

        listChapters = chapters;
        chapterAdapter = new EntityListViewAdapter<Chapter>(getContext(), listChapters);
        setAdapter(chapterAdapter);
    }

    /**
     * 设置热热门文章的Entity列表
     */
    public EntityListViewAdapter<Entity> setHotArticleEntitys(List<Entity> articles) {
        // Records the list in listEntitys but keeps the new adapter in a local variable, so the
        // adapter field and notifyDataSetChanged still refer to whatever setEntitys built.
        listEntitys = articles;
        EntityListViewAdapter<Entity> adapter = new EntityListViewAdapter<Entity>(getContext(), articles);
        adapter.setOnGetEntityListItemViewEventListener(new EntityListViewAdapter.OnGetEntityListItemViewEventListener() {

            @Override
            public View onGetEntityListItemView(Context context, View convertView, final Entity entity) {
                // A recycled row is reused only when its id marks it as an articleitem row; the
                // layout resource id is stored as the view id to tag rows this listener inflated.
                if (convertView == null || convertView.getId() != R.layout.articleitem) {
                    convertView = View.inflate(context, R.layout.articleitem, null);
                    convertView.setId(R.layout.articleitem);
                }
                final TextView tvTitle = (TextView)convertView.findViewById(R.id.title);
                final TextView tvWriter = (TextView)convertView.findViewById(R.id.writer);
                final TextView tvTime = (TextView)convertView.findViewById(R.id.time);
                final TextView Preaded = (TextView)convertView.findViewById(R.id.readedpoint);

                // Colours are looked up again on every bind, so a style change also reaches
                // recycled rows.
                tvWriter.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
                tvTime.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTextColorRes(context)));
                tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));
                // The unread marker is hidden only for CommonNoteBase entities flagged as read;
                // any other entity shows it.
                if (entity instanceof CommonNoteBase && ((CommonNoteBase)entity).isReaded()) {
                    Preaded.setVisibility(View.INVISIBLE);
                } else {
                    Preaded.setVisibility(View.VISIBLE);
                }

                // Every row entity must be a ForumNote; any other type makes this cast throw
                // ClassCastException.
                final ForumNote forumNote = (ForumNote)entity;
                tvTitle.setText(forumNote.getTitle());
                tvWriter.setText(forumNote.getAuthor());
                // Cleared first so a recycled row never keeps the previous row's date when this
                // note has no time or an unparsable one.
                tvTime.setText("");
                // c1 holds the current moment and c2 will hold the article date; they are compared
                // field by field on year, month and day.
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                ImageView imageView = (ImageView)convertView.findViewById(R.id.forum_download);
                imageView.setImageResource(StyleUtils.getListDownloadIcRes(context));
                // A new listener is set on every bind and captures this row's forumNote, so a
                // recycled icon downloads the note now shown in it.
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Queues the note for download, converting it with EntityUtils and
                        // building a fresh AndroidConfiguration from this view's context on each
                        // click.
                        DownloadManager.add(EntityListView.this.getContext(), new AndroidConfiguration(
                                EntityListView.this.getContext()), EntityUtils.getDownloadBoFromEntity(forumNote));
                    }
                });
                if (!StringUtils.isEmpty(forumNote.getComposeTime())) {
                    try {
                        // DateFormat.parse(String) reads only the leading year-month-day part, so
                        // any trailing time text is ignored rather than rejected.
                        Date articleDate = dateFormat.parse(forumNote.getComposeTime());
                        c2.setTime(articleDate);
                        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                            && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                            tvTime.setText(R.string.today);
                        } else {
                            // Steps the current date back one day to test for yesterday; Calendar
                            // rolls month and year over, so on the first of a month c1 moves to
                            // the previous month's last day.
                            c1.add(Calendar.DAY_OF_MONTH, -1);
                            if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                                tvTime.setText(R.string.yesterday);
                            } else {
                                // Any other date, earlier or later, is shown in year-month-day
                                // form.
                                tvTime.setText(dateFormat.format(articleDate));
                            }
                        }
                    } catch (ParseException e) {
                        // An unparsable time is only logged, and the row keeps the empty time text
                        // set above.
                        e.printStackTrace();
                    }
                }
                // The row background is applied again on each bind, so it follows the current
                // style.
                convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
                return convertView;
            }
        });
        // The adapter is returned because this view's own notifyDataSetChanged does not reach it;
        // callers must refresh it directly.
        setAdapter(adapter);
        return adapter;
    }

    /**
     * 设置我们的文章列表的Entity列表
     */
    public EntityListViewAdapter<MyArticle> setMyArticleEntitys(List<MyArticle> myarticles) {
        // Raw type so the one variable can hold the MyArticle adapter and be returned; it stays
        // null when the list is null.
        EntityListViewAdapter adapter = null;
        if (myarticles == null) {
            this.setAdapter(null);
        } else {
            adapter = new EntityListViewAdapter<MyArticle>(getContext(), myarticles);
            adapter.setOnGetEntityListItemViewEventListener(new EntityListViewAdapter.OnGetEntityListItemViewEventListener() {

                @Override
                public View onGetEntityListItemView(Context context, View convertView, final Entity entity) {
                    // Same recycling rule as the hot-article rows: only rows tagged with the
                    // articleitem id are reused.
                    if (convertView == null || convertView.getId() != R.layout.articleitem) {
                        convertView = View.inflate(context, R.layout.articleitem, null);
                        convertView.setId(R.layout.articleitem);
                    }

                    final TextView tvTitle = (TextView)convertView.findViewById(R.id.title);
                    final TextView tvWriter = (TextView)convertView.findViewById(R.id.writer);
                    final TextView tvTime = (TextView)convertView.findViewById(R.id.time);
                    final TextView Preaded = (TextView)convertView.findViewById(R.id.readedpoint);
                    tvWriter.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
                    tvTime.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTextColorRes(context)));
                    tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));

                    // The module name fills the writer field, and the time string is shown exactly
                    // as stored, with no today or yesterday wording.
                    final MyArticle article = (MyArticle)entity;
                    tvTitle.setText(article.getTitle());
                    tvWriter.setText(article.getModuleName());
                    tvTime.setText(article.getTime());
                    convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));

                    return convertView;
                }
            });
            setAdapter(adapter);
        }

        return adapter;
    }

    /**
     * Refreshes the entity adapter if setEntitys ever built one, otherwise the chapter adapter;
     * when both exist, only the entity adapter is notified.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            if (chapterAdapter != null) {
                chapterAdapter.notifyDataSetChanged();
            }
        }
    }
}
