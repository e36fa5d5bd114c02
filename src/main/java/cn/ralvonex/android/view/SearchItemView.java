/*
 * A list row that inflates its layout in init and, on each bind, colours its one label with the
 * theme's secondary text colour; the entity and position are not read.
 */
package cn.ralvonex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

/**
 * The search row among the rows of a note list.
 */
public class SearchItemView extends BaseConverView {

    private TextView textView;

    public SearchItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_item_view, this, true);
        textView = (TextView) findViewById(R.id.search_textview);
    }

    @Override
    public void setViewType(int viewType) {
    }

    @Override
    public void bindEntity(Entity entity, int position) {
        // The colour is looked up on every bind, so a reused row takes the theme that is current
        // when it is bound.
        textView.setTextColor(getResources().getColor(ThemeResources.getSecondaryTextColorRes(getContext())));
    }
}
