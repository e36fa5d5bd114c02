/*
 * Feeds a list built from two sources: a display list derived from sourceItems (forum modules),
 * followed by noteItems (forum notes). notifyDataSetChanged rebuilds the display list: when
 * showMore is on and there are more than three modules, it keeps the first three and adds a
 * MoreModule row; otherwise it keeps all of them. getView picks a builder by the entity's runtime
 * type, and every builder makes a new view without reusing convertView. The display list stays
 * empty until notifyDataSetChanged or setShowMore has been called once.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreModule;
import cn.ralvonex.android.config.AdSwitches;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BaseConverView;
import cn.ralvonex.android.view.CareListItemView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.config.SettingsManager;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注帖子列表
 */
public class NoteAndModuleAdapter extends BaseAdapter implements ForumNoteStyler {

    private DisplayImageOptions imageOptions;

    private ImageLoader imageLoader;

    private boolean showMore;

    /**
     * Used only when notifyDataSetChanged rebuilds displayItems, so edits to it show after the
     * next refresh.
     */
    private final List<Entity> sourceItems;

    private final List<Entity> noteItems;

    private final Context context;

    /**
     * Derived from sourceItems on each refresh; it is never edited elsewhere.
     */
    private final List<Entity> displayItems = new ArrayList<Entity>();

    public NoteAndModuleAdapter(Context context, List<Entity> hotShowItems, List<Entity> noteItems) {
        this.context = context;
        this.sourceItems = hotShowItems;
        this.noteItems = noteItems;
        this.showMore = true;
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoaderHelper.getImageLoader(context);
    }

    @Override
    public int getCount() {
        // For example, 5 modules with showMore on and 10 notes give 3 + 1 + 10 = 14 rows.
        return displayItems.size() + noteItems.size();
    }

    @Override
    public Object getItem(int position) {
        int index = displayItems.size();
        // Positions below the display count map to modules; the rest are offset into noteItems.
        // With 4 display rows, position 4 returns noteItems.get(0).
        return position < index ? displayItems.get(position) : noteItems.get(position - index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        displayItems.clear();
        // With 4 modules, the list shows 3 modules plus a More row; with exactly 3 modules, it
        // shows all three and no More row.
        if (sourceItems.size() > 3 && showMore) {
            displayItems.addAll(sourceItems.subList(0, 3));
            displayItems.add(new MoreModule());
        } else {
            displayItems.addAll(sourceItems);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        Entity entity = (Entity) getItem(position);

        if (entity instanceof ForumModule) {
            view = buildModuleView(position, entity, convertView);
        } else if (entity instanceof ForumNote) {
            view = buildNoteView(position, entity, convertView);
        } else if (entity instanceof MoreModule) {
            view = buildMoreView(convertView);
        }

        // An entity of any other type returns convertView unchanged, which can be null.
        return view;
    }

    /**
     * 生成版块视图
     * 
     * @param position 位置
     * @param entity 数据项
     * @param convertView 视图
     * @return 视图
     */
    private View buildModuleView(int position, Entity entity, View convertView) {
        View view = View.inflate(context, R.layout.module_entry, null);

        // Only the first row inflates the stub header carrying the top-forum label and its two
        // dividers.
        if (position == 0) {
            ViewStub stub = (ViewStub) view.findViewById(R.id.stub);
            stub.inflate();

            TextView moviesTag = (TextView) view.findViewById(R.id.tv);
            moviesTag.setText(R.string.top_forum);
            view.findViewById(R.id.divider0).setBackgroundResource(ThemeResources.getListDividerRes(context));
            view.findViewById(R.id.divider1).setBackgroundResource(ThemeResources.getListDividerRes(context));

            AdSwitches as = (AdSwitches) SettingsManager.getSettings(context);
            // Missing settings are treated as day mode, giving the label a white background.
            if (as == null || !as.isNightMode()) {
                moviesTag.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            } else {
                moviesTag.setBackgroundColor(ThemeResources.getLightBackgroundColor(context));

            }
        }

        ForumModule moduleInfo = (ForumModule) entity;
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(moduleInfo.getName());
        textView.setTextColor(context.getResources().getColor(ThemeResources.getBaseTextColorRes(context)));

        // Hides the divider on the last display row. When a More row is present it holds that last
        // index, so every module keeps its divider. For example, with 2 modules and no More row,
        // position 1 hides its divider.
        if (position == displayItems.size() - 1) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            view.findViewById(R.id.divider).setBackgroundResource(ThemeResources.getListDividerRes(context));
        }

        view.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        return view;
    }

    /**
     * 生成帖子数据项视图
     * 
     * @param position 位置
     * @param entity 数据项
     * @param convertView 视图
     * @return 视图
     */
    private View buildNoteView(int position, Entity entity, View convertView) {
        // A new CareListItemView is built on every bind and tagged with itself, then bound to the
        // entity and its position.
        View view = new CareListItemView(context, imageLoader, imageOptions);
        BaseConverView careListItemlayout = (CareListItemView) view;
        view.setTag(careListItemlayout);

        if (careListItemlayout != null) {
            careListItemlayout.bindEntity(entity, position);
        }
        view.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        return view;
    }

    private View buildMoreView(View convertView) {
        View view = View.inflate(context, R.layout.more_item, null);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(R.string.more_forum);
        textView.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        // The More row's own divider is always hidden.
        view.findViewById(R.id.divider).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void applyTitleColor(View convertView, ForumNote item) {
        // Applies the read-title colour to the titleView inside the given row; the item argument
        // is not read.
        TextView textView = (TextView) convertView.findViewById(R.id.titleView);
        textView.setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));
    }

    /**
     * 是否显示更多板块数据项
     * 
     * @param showMore boolean
     */
    public void setShowMore(boolean showMore) {
        // Triggers the rebuild at once, so toggling adds or removes the More row and the hidden
        // modules.
        this.showMore = showMore;
        this.notifyDataSetChanged();
    }

}
