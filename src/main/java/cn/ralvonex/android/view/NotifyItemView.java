package cn.ralvonex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import cn.ralvonex.android.R;
import cn.ralvonex.android.util.ThemeResources;
import cn.ralvonex.bo.Entity;

/**
 * The notice row in a note list: the place up to which the reader had read before the last
 * refresh.
 */
public class NotifyItemView extends BaseConverView {

    private TextView textView;

    public NotifyItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.notify_item_view, this, true);
        textView = (TextView) findViewById(R.id.notify_update_txt);
    }

    @Override
    public void setViewType(int viewType) {
    }

    @Override
    public void bindEntity(Entity entity, int position) {
        textView.setTextColor(getResources().getColor(ThemeResources.getSecondaryTextColorRes(getContext())));
    }
}
