/*
 * An ExpandableListView for forum channels that applies themed background and dividers and maps a
 * group and child position to an entity.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.widget.ExpandableListView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.bo.Entity;
import cn.ralvonex.bo.ForumChannel;

import java.util.List;

/**
 * 频道列表视图。
 *
 *@see ExpandableListView
 */
public class ChannelExpandableListView extends ExpandableListView {

    /**
     * Not assigned anywhere in this class. While it is null, getChildData returns null.
     */
    private List<Entity> channels;

    /**
     * @param context 上下文
     */
    public ChannelExpandableListView(Context context) {
        super(context);
    }

    /**
     * 初始化视图
     */
    public void initList() {
        // A transparent cache colour hint keeps the themed background from being painted over with
        // a solid colour while scrolling.
        setCacheColorHint(0);
        this.setBackgroundResource(StyleUtils.getListBackColorRes(getContext()));
        // Group and child rows use the same themed divider drawable, drawn 1 pixel high.
        setDivider(getResources().getDrawable(StyleUtils.getListDivRes(getContext())));
        setDividerHeight(1);
        setChildDivider(getResources().getDrawable(StyleUtils.getListDivRes(getContext())));
        setGroupIndicator(getResources().getDrawable(R.drawable.groupindicator));
    }

    public Entity getChildData(int groupPosition, int childPosition) {
        if (channels == null) {
            return null;
        } else {
            // Each group entry must be a ForumChannel or the cast fails. Positions outside either
            // list throw from List.get.
            ForumChannel board = (ForumChannel) channels.get(groupPosition);
            return board.getList().get(childPosition);
        }
    }

}
