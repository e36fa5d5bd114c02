/*
 * Shows forum channels as groups of an expandable list, with each channel's sub-entities as
 * children. Every top-level entry is cast to ForumChannel, and its getList() supplies the children
 * for getChild, getChildView and getChildrenCount. A null child list counts as zero children.
 * Group and child rows both inflate once per recycled view and take their title colors and
 * backgrounds from StyleUtils. setTitle fills a child's title for the two entity types it knows.
 */
package cn.ralvonex.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumChannel;
import cn.ralvonex.bo.ForumModule;

import java.util.List;

public class ChannelExpandableListAdapter extends BaseExpandableListAdapter {
	/**
	 * Every entry must be a ForumChannel, since every group method casts to it.
	 */
	private final List<Entity> list;

	private final Context context;

	public ChannelExpandableListAdapter(Context context, List<Entity> list) {
		this.list = list;
		this.context = context;
	}

	/*
	 * 获取子项的根据索引
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	public Object getChild(int groupPosition, int childPosition) {

		ForumChannel forumChannel = (ForumChannel) list.get(groupPosition);
		List<Entity> child = forumChannel.getList();
		return child.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Packs group and child index into one id, so the same child index in different groups
		// gets different ids.
		return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ForumChannel forumChannel = (ForumChannel) list.get(groupPosition);
		Entity entity = forumChannel.getList().get(childPosition);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.childitem, null);
		}

		TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
		tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemTitleColorRes(context)));
		setTitle(entity, tvTitle);

		convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
		return convertView;

	}

	public int getChildrenCount(int groupPosition) {
		ForumChannel forumChannel = (ForumChannel) list.get(groupPosition);
		// A null child list counts as 0, so a channel with no sub-entities expands to nothing
		// instead of throwing.
		return forumChannel.getList() == null ? 0 : forumChannel.getList().size();
	}

	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public int getGroupCount() {
		return list.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ForumChannel forumChannel = (ForumChannel) list.get(groupPosition);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.groupitem, null);
		}
		TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
		// Group titles use the author color resource, while child titles use the title color.
		tvTitle.setTextColor(context.getResources().getColor(StyleUtils.getForumListItemAuthorColorRes(context)));
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);

		tvTitle.setText(forumChannel.getName());
		convertView.setBackgroundResource(StyleUtils.getListItemBgRes(context));
		return convertView;
	}

	public boolean hasStableIds() {
		// Ids are positions, not entity ids, so they change when the list changes; false tells the
		// list view not to rely on them.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only ForumChannel and ForumModule set text; any other child type keeps whatever text the
	 * view already had, e.g. from a recycled row.
	 */
	private void setTitle(Entity entity, TextView title) {
		if (entity instanceof ForumChannel) {
			ForumChannel forumChannel = (ForumChannel) entity;
			title.setText(forumChannel.getName());
		}
		if (entity instanceof ForumModule) {
			ForumModule forumModule = (ForumModule) entity;
			title.setText(forumModule.getName());

			forumModule.getChannelId();

		}

	}
}
