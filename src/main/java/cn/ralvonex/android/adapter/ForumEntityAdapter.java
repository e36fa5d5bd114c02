/*
 * Feeds a list of Entity items into a ListView, with one ForumNoteView as each row. A single image
 * loader and one set of image options are made in the constructor and handed to every new row
 * view. getView recycles rows through the view object kept in the tag, binds the entity at the
 * position and sets the theme background again. applyTitleColor colours the item_text view of a
 * row with the theme's note title color.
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

import java.util.List;

public class ForumEntityAdapter extends BaseAdapter implements ForumNoteStyler {

    private final List<Entity> entities;
    private final Context context;
    private DisplayImageOptions imageOptions;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoaderConfig;

    public ForumEntityAdapter(Context context, List<Entity> entities) {
        this.entities = entities;
        this.context = context;
        // Caches in memory and on disk and decodes as RGB_565, which halves pixel memory compared
        // with ARGB_8888.
        imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoaderConfig = ImageLoaderHelper.getImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForumNoteView holder;
        if (convertView == null) {
            holder = new ForumNoteView(context, imageLoaderConfig, imageOptions);
            convertView = holder;
        } else {
            // A recycled row is its own ForumNoteView, read back from the tag it was given on its
            // first bind.
            holder = (ForumNoteView) convertView.getTag();
        }
        holder.bindEntity((Entity) getItem(position), position);
        convertView.setTag(holder);
        // The background is set again on every bind, so recycled rows follow the current theme.
        convertView.setBackgroundResource(ThemeResources.getListItemBackground(context));
        return convertView;
    }

    @Override
    public void applyTitleColor(View contentView, ForumNote forumNote) {
        TextView titleView = (TextView) contentView.findViewById(R.id.item_text);
        titleView.setTextColor(context.getResources().getColor(ThemeResources.getNoteTitleColor(context)));
    }
}
