/*
 * Builds a vertical stack of MoreItemView rows from MoreItem entries, divided by bars that use the
 * theme's list-divider background. A full-width bar sits at the top and bottom, and an indented
 * bar sits between each pair of rows. The constructor sets this view's own layout before adding
 * the children. applyTheme later recolors the background, then walks the children: it tells rows
 * to refresh for night mode and resets the divider background on every other child.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralvonex.android.R;
import cn.ralvonex.android.bo.MoreItem;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.util.UiHelper;

import java.util.ArrayList;
import java.util.List;

public class MoreItemsView extends LinearLayout {
    
    private ArrayList<MoreItemView> itemViews;
    private Context context;

    public MoreItemsView(Context context, List<MoreItem> moreItems, OnClickListener itemClickListener) {
        super(context);
        this.context = context;
        initLayout();
        addItems(context, moreItems, itemClickListener);
    }

    private void addItems(Context context, List<MoreItem> moreItems, OnClickListener itemClickListener) {
        itemViews = new ArrayList<MoreItemView>();
        int paddingInPixel = context.getResources().getDimensionPixelSize(R.dimen.size_20);
        int background = ThemeResources.getListDividerRes(context);
        // The top and bottom bars share these params: full width and size_20 tall.
        LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, paddingInPixel);
        int count = moreItems.size();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(background);
        addView(linearLayout, dividerLayoutParams);
        LayoutParams spaceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, paddingInPixel);
        // Separators between rows are the same height but indented 43 dp from the left.
        spaceLayoutParams.leftMargin = UiHelper.dpToPx(this.context, 43);
        // Three items give seven children: bar, row, separator, row, separator, row, bar. An empty
        // list yields only the two bars, and a null list throws at size().
        for (int index = 0; index < count; index++) {
            MoreItem moreItem = moreItems.get(index);
            MoreItemView view = new MoreItemView(context, moreItem, itemClickListener);
            addView(view);
            itemViews.add(view);
            if (index < count - 1) {
                linearLayout = new LinearLayout(context);
                linearLayout.setBackgroundResource(background);
                addView(linearLayout, spaceLayoutParams);
            }
        }
        linearLayout = new LinearLayout(context);
        linearLayout.setBackgroundResource(background);
        addView(linearLayout, dividerLayoutParams);
    }

    public void applyTheme() {
        setBackgroundColor(getResources().getColor(ThemeResources.getWhiteBackgroundColorRes(context)));
        applyThemeToChildren();
    }

    private void initLayout() {
        int betweenTextDrawableMarginInPixel = getResources().getDimensionPixelSize(R.dimen.size_38);
        int bottomMarginPixels = getResources().getDimensionPixelSize(R.dimen.size_35);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, betweenTextDrawableMarginInPixel, 0, bottomMarginPixels);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(layoutParams);
        setPadding(0, 0, 0, 0);
    }

    private void applyThemeToChildren() {
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            if (childView instanceof MoreItemView) {
                MoreItemView view = (MoreItemView) childView;
                view.onNightModeChanged();
            } else {
                childView.setBackgroundResource(ThemeResources.getListDividerRes(context));
            }
        }
    }

    /**
     * Returns the live list of row views in display order, not a copy.
     */
    public ArrayList<MoreItemView> getMoreItems() {
        return itemViews;
    }
 
}
