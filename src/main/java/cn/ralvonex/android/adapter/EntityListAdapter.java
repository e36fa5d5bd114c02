/*
 * Shows a list of Entity objects, each in a ForumNoteView built with a shared image loader and
 * display options. New rows create the view. Recycled rows get it back from the tag that getView
 * sets after binding, then rebind it to the entity at that position. As a ForumNoteStyler, the
 * adapter also colours a note's title with the read-title theme colour.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.ForumNoteView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.imageloader.ImageLoaderHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Entity列表的Adapter
 *
 */
public class EntityListAdapter extends BaseAdapter implements ForumNoteStyler {

    private final Context context;
    private final List<Entity> entities;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageCache;

    public EntityListAdapter(Context context, List<Entity> entities) {
        this.entities = entities;
        this.context = context;

        // Memory and disk caching with RGB_565 decoding, the same options the banner adapter
        // builds.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageCache = ImageLoaderHelper.getImageLoader(context);
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null. Otherwise the position must be in range.
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumNoteView itemView;
        if (convertView == null) {
            itemView = new ForumNoteView(context, imageCache, displayOptions);
            convertView = itemView;
        } else {
            // Relies on the tag set below on an earlier call. The view is its own tag.
            itemView = (ForumNoteView) convertView.getTag();
        }

        Entity entity = (Entity) getItem(position);
        itemView.bindEntity(entity, position);
        convertView.setTag(itemView);
        // The background is set again on each bind, so recycled rows take the current theme
        // resource.
        convertView.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        return convertView;
    }

    @Override
    public void applyTitleColor(View view, ForumNote forumNote) {
        ((TextView)view.findViewById(R.id.title)).setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));

    }
}
