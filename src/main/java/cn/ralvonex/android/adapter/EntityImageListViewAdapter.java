/*
 * Builds icon-and-title rows for mixed Entity lists. setTitle fills rows for the entity types it
 * knows. It returns true only for ForumChannel, ForumModule and SiteUrl. For every other entity,
 * including HistoryBo and BookCategory rows it has just filled, an OnEntityHolderListener may then
 * supply the title and icon. An optional fixed image resource replaces per-entity icons where the
 * code checks it. An optional popup window opens from the icon with the row's entity.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.android.util.RalvonexResUtils;
import cn.ralvonex.android.window.CommandPopupWindow;
import cn.ralvonex.bo.BookCategory;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumChannel;
import cn.ralvonex.bo.ForumModule;
import cn.ralvonex.bo.HistoryBo;
import cn.ralvonex.bo.SiteUrl;

import java.util.List;

/**
 * 
 * 实体列表数据源适配器
 * 
 * <p>
 * 可设置各项固有属性
 * </p>
 * 
 */
public class EntityImageListViewAdapter extends BaseAdapter {
	/**
	 * Sentinel meaning no fixed image was given; while imageIndex holds it, icons come from the
	 * entity or the listener.
	 */
	private static int DEFAULT_NONE_IMAGEINDEX = -1000;
	/**
	 * Set only by the three-argument constructor, and used as the background resource for every
	 * row that honours it.
	 */
	private int imageIndex = DEFAULT_NONE_IMAGEINDEX;
	private Context context;
	private List<Entity> entitys;
	/**
	 * Optional; when set, tapping a row's icon shows it anchored at the icon with that row's
	 * entity.
	 */
	private CommandPopupWindow popupWindow;

	public EntityImageListViewAdapter(Context context, List<Entity> entitys) {
		this.context = context;
		this.entitys = entitys;
	}

	public EntityImageListViewAdapter(Context context, List<Entity> entitys, int index) {
		this(context, entitys);
		imageIndex = index;
	}

	public void setCommandPopupWindow(CommandPopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public int getCount() {
		return entitys.size();
	}

	public Object getItem(int position) {
		return entitys.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.listimageitem, null);
		}
		TextView title = (TextView) convertView.findViewById(R.id.title);
		final ImageView image = (ImageView) convertView.findViewById(R.id.icon);
		title.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));

		Entity entity = entitys.get(position);
		// A final copy so the click listener captures this row's entity.
		final Entity finalEntity = entity;
		if (popupWindow != null) {
		    image.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    popupWindow.show(image, finalEntity);
                }
            });
		}
		// 如果未能正确设置数据，并且存在监听器，则通过监听器设置
		if (!setTitle(entity, title, image) && listener != null) {
			String result = listener.OnSetHolderTitle(context, entity, convertView);
			if (result != null) {
				title.setText(result);
			}
			// With no fixed image the listener's resource id is used; otherwise the fixed one wins
			// even over the listener.
			if (imageIndex == DEFAULT_NONE_IMAGEINDEX) {
				int resId = listener.OnSetHolderImage(context, entity, convertView);
				image.setBackgroundResource(resId);
			} else {
				image.setBackgroundResource(imageIndex);
			}
		}
		// Reapplied on each bind so a theme change reaches recycled rows.
		convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
		return convertView;
	}

	private OnEntityHolderListener listener;

	public void setEntityHolderListener(OnEntityHolderListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置数据.
	 * 
	 * @return 数据是否已完整设置，未完整设置时由监听器补充
	 */
	private boolean setTitle(Entity entity, TextView title, ImageView image) {
		// Starts true; only the final else branch clears it.
		boolean setTag = true;
		if (entity instanceof ForumChannel) {
			ForumChannel forumChannel = (ForumChannel) entity;
			title.setText(forumChannel.getName());

			// The fixed image wins; otherwise the icon comes from the channel id.
			int id = imageIndex;
		    if (imageIndex == DEFAULT_NONE_IMAGEINDEX) {
		    	id = RalvonexResUtils.getForumImageId(forumChannel.getId());
		    }
			image.setBackgroundResource(id);
		} else if (entity instanceof ForumModule) {
			ForumModule forumModule = (ForumModule) entity;
			title.setText(forumModule.getName());
			forumModule.getChannelId();

			int rid = imageIndex;
			if (imageIndex == DEFAULT_NONE_IMAGEINDEX) {
				rid = RalvonexResUtils.getForumImageId(forumModule.getId());
			}
			image.setBackgroundResource(rid);
		} else if (entity instanceof SiteUrl) {
			SiteUrl siteUrl = (SiteUrl) entity;
			title.setText(siteUrl.getTitle());
			// Without a fixed image a SiteUrl row keeps whatever background the view already had.
			if (imageIndex != DEFAULT_NONE_IMAGEINDEX) {
				image.setBackgroundResource(imageIndex);
			}
		} else {
			if (entity instanceof HistoryBo) {
				HistoryBo historyBo = (HistoryBo) entity;
				title.setText(historyBo.getTitle());
				// Type 0 gives note, 1 hblog, 2 book and 3 module; any other type leaves the icon
				// unchanged.
				if (historyBo.getType() == 0) {
					image.setBackgroundResource(R.drawable.note);
				}
				if (historyBo.getType() == 2) {
					image.setBackgroundResource(R.drawable.book);
				}
				if (historyBo.getType() == 1) {
					image.setBackgroundResource(R.drawable.hblog);
				}
				if (historyBo.getType() == 3) {
					image.setBackgroundResource(R.drawable.module);
				}
			}
			if (entity instanceof BookCategory) {
				BookCategory bookCategory = (BookCategory) entity;
				title.setText(bookCategory.getName());
				// BookCategory icons come from the category id and ignore imageIndex here, though
				// the listener branch can still apply it.
				int id = RalvonexResUtils.getBookCategoryImageId(bookCategory.getId());
				image.setBackgroundResource(id);
			}
			// Reached for every entity that is not a ForumChannel, ForumModule or SiteUrl, so the
			// caller lets the listener fill or override those rows.
			setTag = false;
		}
		return setTag;
	}

}
