/*
 * An expandable list that adds its owner's footer container, when the owner has one, before an
 * adapter is first set.
 */
package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * The expandable list inside a PullToRefreshListView: the first adapter set also adds the owner's
 * in-list footer.
 */
class InternalExpandableListView extends ExpandableListView {

    final PullToRefreshListView owner;
    private boolean addedListViewFooter = false;

    InternalExpandableListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The flag stops a later setAdapter from adding the same footer again. If footerContainer
        // is still null at the first call, a later call can still add it.
        if (owner.footerContainer != null && !addedListViewFooter) {
            // The footer is added before super.setAdapter, because older ListView versions accept
            // footers only before an adapter is set.
            addFooterView(owner.footerContainer, null, false);
            addedListViewFooter = true;
        }
        super.setAdapter(adapter);
    }
}
