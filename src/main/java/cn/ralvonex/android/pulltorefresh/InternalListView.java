package cn.ralvonex.android.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list inside a PullToRefreshListView: the first adapter set also adds the owner's in-list
 * footer, after any footers of the caller.
 */
class InternalListView extends ListView {

    final PullToRefreshListView owner;
    private boolean addedListViewFooter = false;

    InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (owner.footerContainer != null && !addedListViewFooter) {
            addFooterView(owner.footerContainer, null, false);
            addedListViewFooter = true;
        }
        super.setAdapter(adapter);
    }
}
