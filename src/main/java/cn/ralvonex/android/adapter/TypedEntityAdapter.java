/*
 * Shows a list of Entity objects as CareListItemView rows and marks one row, chosen per channel
 * from the splash settings, with a different view type. getItemViewType always returns 0, so every
 * new row is a CareListItemView tagged with itself, and recycled rows get it back from the tag.
 * After binding, the row position is compared with the channel's stored line position to set the
 * row's view type, and the themed background is applied again. As a ForumNoteStyler, it also
 * colours note titles with the read-title theme colour.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.config.SplashSettings;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.android.view.BaseConverView;
import cn.ralvonex.android.view.CareListItemView;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumNote;
import cn.ralvonex.imageloader.ImageLoaderHelper;
import cn.ralvonex.log.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TypedEntityAdapter extends BaseAdapter implements ForumNoteStyler {

	private static final String logTag = TypedEntityAdapter.class.getSimpleName();
	private Context context;
	private List<Entity> entities;
	private DisplayImageOptions displayOptions;
	private ImageLoader imageCache;
    private SplashSettings channelPositions;
    private int channelIndex;

    public TypedEntityAdapter(Context context, List<Entity> entities, SplashSettings channelPositions, int channelIndex) {
		this.context = context;
		this.entities = entities;
		this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		this.imageCache = ImageLoaderHelper.getImageLoader(context);
		this.channelPositions = channelPositions;
		this.channelIndex = channelIndex;
	}

	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	public Object getItem(int position) {
		return entities == null? null:entities.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

    private static final int TYPE_CHANNEL_INFO = 0;

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns, here one.
		return 1;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		BaseConverView itemView = null;
		if (convertView == null) {
			switch (getItemViewType(position)){
				case TYPE_CHANNEL_INFO:
                    Logger.debug(logTag, "zzzz ... TYPE_CHANNEL_INFO.....");
                    itemView = new CareListItemView(context, imageCache, displayOptions);
                    convertView = itemView;
                    convertView.setTag(itemView);
                    break;
				default:
                    break;
			}
		} else {
            // Relies on the tag set when the row was created.
            itemView = (BaseConverView)convertView.getTag();
		}

		Entity entity = (Entity)getItem(position);
        // Null only when the switch matched no type.
        if (itemView != null) {
            itemView.bindEntity(entity, position);
        }
        if (convertView != null && itemView instanceof CareListItemView) {
            // The line position for this adapter's channel is 1-based. Values -1 and 0 leave the
            // view type unset.
            int linePos = channelPositions.getIntOrDefault(channelIndex);
            if (linePos != -1 && linePos != 0) {
                // With linePos 3, position 2 gets type 0 and every other row gets type 1.
                if (1 + position == linePos) {
                    itemView.setViewType(0);
                } else {
                    itemView.setViewType(1);
                }
            }
            convertView.setBackgroundResource(ThemeResources.getListItemBackgroundRes(context));
        }
		return convertView;
	}

	@Override
	public void applyTitleColor(View titleLayout, ForumNote note) {
		((TextView)titleLayout.findViewById(R.id.title)).setTextColor(context.getResources().getColor(ThemeResources.getReadTitleTextColorRes(context)));
	}
}
