/*
 * A vertical group that builds one MoreItemView per MoreItem and separates them with divider
 * views. It places a full-width divider at the top and bottom and an indented divider between
 * neighbouring items. The item views are also kept in a list returned by getMoreItems.
 * onNightModeChanged restyles the group background and each item, and sets the divider resource on
 * every other child. The one-argument constructor builds nothing, leaving mContext and mMoreItems
 * null.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.util.StyleUtils;
import cn.ralvonex.util.ContextUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreItemGroup extends LinearLayout {

    private Context mContext;

    /**
     * Filled only by the three-argument constructor, in the same order the items are added as
     * children.
     */
    private ArrayList<MoreItemView> mMoreItems;

    public MoreItemGroup(Context context) {
        super(context);
    }

    public MoreItemGroup(Context context,
            List<MoreItem> list, View.OnClickListener onClickListener) {
        super(context);
        this.mContext = context;
        // initParam runs first so the orientation is vertical before children are added.
        initParam();
        initViews(context, list, onClickListener);
    }

    private void initViews(Context context,
            List<MoreItem> list, View.OnClickListener onClickListener) {

        this.mMoreItems = new ArrayList<MoreItemView>();

        int dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip_one);

        int moreItemDivRes = StyleUtils.getListDivRes(context);

        // Width -1 is MATCH_PARENT; the height is the one-dip dimension resource.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                -1, dividerHeight);

        int itemCount = list.size();

        // 添加首个分割条
        LinearLayout topDivider = new LinearLayout(context);
        topDivider.setBackgroundResource(moreItemDivRes);
        addView(topDivider, dividerParams);

        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(
                -1, dividerHeight);
        // Dividers between items are indented 60 dip from the left, converted to pixels by
        // ContextUtils.dip2px.
        midParams.leftMargin = ContextUtils.dip2px(mContext, 60);

        // 加载MoreItem
        for (int index = 0; index < itemCount; ++index) {
            MoreItem moreItem = list
                    .get(index);
            MoreItemView moreItemView = new MoreItemView(
                    context, moreItem, onClickListener);
            addView(moreItemView);
            mMoreItems.add(moreItemView);
            // With three items the children are top, item, mid, item, mid, item, bottom, seven
            // views in all; an empty list yields only the top and bottom dividers.
            if (index < itemCount - 1) {
                LinearLayout midDivider = new LinearLayout(context);
                midDivider.setBackgroundResource(moreItemDivRes);
                addView(midDivider, midParams);
            }
        }

        // 尾部添加分割条
        LinearLayout bottomDivider = new LinearLayout(context);
        bottomDivider.setBackgroundResource(moreItemDivRes);
        addView(bottomDivider, dividerParams);

    }

    /**
     * 夜间/日间模式改变时，相应控件更新背景资源
     */
    public void onNightModeChanged() {
    	// The group background is switched to the current app background resource before the
    	// children are updated.
    	this.setBackgroundResource(StyleUtils
        		.getAppBackgroundColorRes(mContext));
        iterChildView();
        
        
    }

    private void initParam() {

        int marginTop = getResources().getDimensionPixelSize(
                R.dimen.profile_group_margintop);

        int marginBottom = getResources().getDimensionPixelSize(
                R.dimen.more_item_divider_height);

        getResources().getDimensionPixelSize(
                R.dimen.profile_group_marginleft);

        getResources().getDimensionPixelSize(
                R.dimen.profile_group_marginright);

        int padding  = getResources().getDimensionPixelOffset(
                R.dimen.dip_one);

        // MATCH_PARENT width and WRAP_CONTENT height, with the vertical margins read above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,
                -2);
        params.setMargins(0, marginTop, 0, marginBottom);

        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(params);
        // One-dip padding above the top divider and below the bottom one.
        setPadding(0, padding, 0, padding);
    }

    private void iterChildView() {
        for (int index = 0; index < this.getChildCount(); ++index) {
            View v = getChildAt(index);
            if (v instanceof MoreItemView) {
                MoreItemView moreItem = (MoreItemView) v;
                moreItem.onNightModeChanged();
            } else {
                // Any child that is not a MoreItemView, meaning every top, middle and bottom
                // divider, gets the current divider resource.
                v.setBackgroundResource(StyleUtils
                        .getListDivRes(mContext));
            }
        }
    }

    public ArrayList<MoreItemView> getMoreItems() {
        return this.mMoreItems;
    }
}
