/*
 * Feed adapter that draws a mixed list with five view types: daily mood, notification,
 * advertisement, search result, and forum note for anything else. A fresh row builds the matching
 * custom view. Apart from the ad view, that view stores itself as its tag, so a recycled row is
 * rebound through the tag as a BaseConverView. Row backgrounds come from ThemeResources by view
 * kind. As a ForumNoteStyler it also recolours the title and count texts of a forum note view.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.advert.AdItemView;
import cn.ralvonex.android.bo.CyAdvertisement;
import cn.ralvonex.android.bo.NewDailyMoodBo;
import cn.ralvonex.android.bo.NotifyItemBo;
import cn.ralvonex.android.bo.SearchItemBo;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BaseConverView;
import cn.ralvonex.android.view.DailyMoodView;
import cn.ralvonex.android.view.ForumNoteItemView;
import cn.ralvonex.android.view.NotifyItemView;
import cn.ralvonex.android.view.SearchItemView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MixedEntityAdapter extends BaseAdapter implements ForumNoteStyler {
    private static final String TAG = MixedEntityAdapter.class.getSimpleName();
    private Context context;
    private List<Entity> entities;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private SplashSettings callback;
    /**
     * Passed to every ForumNoteItemView it creates.
     */
    private int columns;

    public MixedEntityAdapter(Context context, List<Entity> entities, SplashSettings callback, int columns) {
        this.context = context;
        this.entities = entities;
        // 图片显示选项
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The loader comes from ImageLoaderHelper for this context. The options above cache in
        // memory and on disk and decode to RGB_565, which takes two bytes per pixel instead of
        // four for ARGB_8888. Both are shared by every forum note view.
        imageLoader = ImageLoaderHelper.getImageLoader(context);
        this.callback = callback;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities == null ? null : entities.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of the instanceof checks decides the type, and any entity that matches none
        // falls to type 1 and is drawn as a forum note. Values 0 to 4 must stay below
        // getViewTypeCount's 5.
        Entity entity = entities.get(position);
        if (entity instanceof NewDailyMoodBo)
            return 0;
        else if (entity instanceof NotifyItemBo)
            return 2;
        else if (entity instanceof CyAdvertisement)
            return 3;
        else if (entity instanceof SearchItemBo)
            return 4;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Read before the view is built because the ad view needs its entity at construction.
        Entity entity = (Entity) getItem(position);

        BaseConverView converView = null;
        // Holds the view that will be returned; it starts as the recycled view, or null.
        View tag = view;
        if (view == null) {
            switch (getItemViewType(position)) {
                case 0:
                    tag = new DailyMoodView(context);
                    converView = (DailyMoodView) tag;
                    // The view is its own tag, so the recycled branch below gets the same object
                    // back as a BaseConverView.
                    tag.setTag(converView);
                    break;
                case 1:
                    tag = new ForumNoteItemView(context, imageLoader, imageOptions, columns);
                    converView = (ForumNoteItemView) tag;
                    tag.setTag(converView);
                    break;
                case 2:
                    tag = new NotifyItemView(context);
                    converView = (NotifyItemView) tag;
                    tag.setTag(converView);
                    break;
                case 3:
                    // The ad view takes its entity in the constructor and gets no tag, so
                    // converView stays null and no rebind happens.
                    tag = new AdItemView(context, (CyAdvertisement) entity);
                    converView = null;
                    break;
                case 4:
                    Logger.log(TAG, "zzzz  SearchItemView  entity = " + entity);
                    tag = new SearchItemView(context);
                    converView = (SearchItemView) tag;
                    tag.setTag(converView);
                    break;
                default:
                    break;
            }
        } else {
            // The list hands back only views of the same type, so the tag is the matching view
            // kind.
            converView = (BaseConverView) view.getTag();
        }

        if (converView != null) {
            // Runs on both the fresh and the recycled path, so every row shows the entity at its
            // current position.
            converView.bindEntity(entity, position);
        }

        // The background is chosen from the bound view's class; a null converView, as for ads,
        // gets the plain item background.
        if (tag != null) {
            // 按视图类型设置背景
            if (converView instanceof ForumNoteItemView)
                tag.setBackgroundResource(ThemeResources.getItemBackground(context));
            else if (converView instanceof DailyMoodView)
                tag.setBackgroundResource(ThemeResources.getDailyMoodBackground(context));
            else if (converView instanceof NotifyItemView)
                tag.setBackgroundResource(ThemeResources.getNotifyItemBackground(context));
            else if (converView instanceof SearchItemView)
                tag.setBackgroundResource(ThemeResources.getSearchItemBackground(context));
            else
                tag.setBackgroundResource(ThemeResources.getItemBackground(context));
            if (tag instanceof AdItemView) {
                tag = new AdItemView(context, (CyAdvertisement) entity);
            }
        }
        return tag;
    }

    @Override
    public void applyTitleColor(View view, ForumNote history) {

        // Views of other classes are left unchanged. The title and its copy get the theme title
        // colour, and the reply and view counts get the sub-text colour.
        if (view instanceof ForumNoteItemView) {

            TextView noteTitle = (TextView) view.findViewById(R.id.titleView);
            TextView copyNoteTitle = (TextView) view.findViewById(R.id.titleCopyView);
            TextView noteReplyCount = (TextView) view.findViewById(R.id.replyNumView);
            TextView noteReplyCountTitle = (TextView) view.findViewById(R.id.viewNumView);
            noteTitle.setTextColor(context.getResources().getColor(ThemeResources.getTitleTextColor(context)));
            copyNoteTitle.setTextColor(context.getResources().getColor(ThemeResources.getTitleTextColor(context)));

            noteReplyCount.setTextColor(context.getResources().getColor(ThemeResources.getSubTextColor(context)));
            noteReplyCountTitle.setTextColor(context.getResources()
                    .getColor(ThemeResources.getSubTextColor(context)));
        }

    }
}
